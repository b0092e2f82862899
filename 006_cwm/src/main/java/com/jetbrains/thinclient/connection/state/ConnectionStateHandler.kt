package com.jetbrains.thinclient.connection.state

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.split.connection.state.ConnectionStateTracker
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.network.termination.ClientTerminationCustomizer
import com.jetbrains.thinclient.network.termination.TerminationAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The client's side of the connection state tracking: each state that passes the tracker's transition check is
 * handed to [onConnectionStateChanged]; a disconnection ends the client.
 */
abstract class ConnectionStateHandler(scope: CoroutineScope) : ConnectionStateTracker(scope) {
  /** The exit code the client was ended with, none while it runs. */
  @Volatile
  var exitCode: Int? = null
    private set

  /** Prefixes what this handler logs. */
  abstract fun getClientTag(): String

  override val tag: String
    get() = getClientTag()

  abstract suspend fun onConnectionStateChanged(state: ConnectionStateKind)

  override suspend fun updateState(state: ConnectionStateKind) = onConnectionStateChanged(state)

  /** Asks for [state] as the connection's next state. */
  suspend fun applyConnectionState(state: ConnectionStateKind) = emitState(state)

  override suspend fun disconnect(exitCode: Int, message: String?) {
    terminate(exitCode)
  }

  protected fun toConnectionCode(exitCode: Int): ConnectionCode = ConnectionCode.fromExitCode(exitCode)

  /** Ends the client with [exitCode], unless a termination customizer keeps it open. */
  fun terminate(exitCode: Int): Job {
    this.exitCode = exitCode
    return scope.launch {
      val action = ClientTerminationCustomizer.EP_NAME.extensionList.firstOrNull()?.getTerminationActionSuspending() ?: TerminationAction.EXIT
      LOG.info(getClientTag() + ": terminated with exit code " + exitCode + ", " + action)
      if (action == TerminationAction.EXIT) ApplicationManager.getApplication().exit()
    }
  }

  private companion object {
    private val LOG = logger<ConnectionStateHandler>()
  }
}
