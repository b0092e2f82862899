// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.statistics

/** The statistics of a connection's life; nothing is recorded or sent here. */
object CodeWithMeLifecycleUsagesCollector {
  object CodeWithMeLifecycleLogger {
    fun onConnectionFailed(connectionType: String, pingDirect: Int, pingUiThread: Int) {}

    fun onReconnectionSucceeded(
      connectionOrigin: String?,
      isReconnection: Boolean,
      connectionType: String,
      pingDirect: Int,
      pingUiThread: Int,
      durationMs: Long,
      connectionKinds: List<String>,
      linkFlowType: String?,
    ) {}
  }
}
