package com.jetbrains.rdserver.protocol

import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds back the protocol messages of a guest's project session until the session is started,
 * then lets them through.
 */
class PerClientProtocolExtListenerManager {
  private val delivering = ConcurrentHashMap<RemoteProjectSessionImpl, Solution>()

  fun startDeliveringMessages(session: RemoteProjectSessionImpl, solution: Solution) {
    delivering[session] = solution
    session.lifetime.onTermination { delivering.remove(session) }
  }

  fun isDelivering(session: RemoteProjectSessionImpl): Boolean = delivering.containsKey(session)
}
