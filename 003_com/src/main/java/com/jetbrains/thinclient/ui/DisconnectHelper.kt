package com.jetbrains.thinclient.ui

import com.jetbrains.rdclient.client.FrontendSessions

/** Ends the client's connection to its host. */
object DisconnectHelper {
  /** Drops the client's session with its host at once. */
  fun forceDisconnect() {
    FrontendSessions.current = null
  }
}
