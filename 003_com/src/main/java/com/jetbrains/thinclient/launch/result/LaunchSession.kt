package com.jetbrains.thinclient.launch.result

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.connection.Guard

/**
 * The launch attempts of a thin client: how each attempt ended, by index. An attempt whose target started is handed
 * to [onDispatch].
 */
internal class LaunchSession(private val results: List<Guard>, private val onDispatch: (Int) -> Unit) {
  fun findResult(index: Int): Guard = results[index]

  fun dispatch(index: Int) {
    onDispatch(index)
  }

  companion object {
    private val LOG = Logger.getInstance(LaunchSession::class.java)

    /** Goes on with [target] only when the attempt ended well ([Guard.OK]): runs [onStarted]; any other outcome is logged and stops there. */
    fun startTarget(session: LaunchSession, outcome: Guard, target: String, onStarted: () -> Unit) {
      if (outcome != Guard.OK) {
        LOG.info("$target: the launch ended with $outcome")
        return
      }
      onStarted()
    }
  }
}
