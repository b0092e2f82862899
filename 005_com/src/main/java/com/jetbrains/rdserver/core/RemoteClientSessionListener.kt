package com.jetbrains.rdserver.core

import com.jetbrains.rd.util.lifetime.Lifetime

/** Told when a guest's project session starts and when it is ready. */
interface RemoteClientSessionListener {
  fun sessionStarted(lifetime: Lifetime, session: RemoteProjectSessionImpl) {}

  fun sessionReady(lifetime: Lifetime, session: RemoteProjectSessionImpl) {}
}
