package com.jetbrains.thinclient.document.listeners

import com.intellij.ide.SaveAndSyncHandler
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.thinclient.document.requests.FrontendSaveSettingsRequest
import com.jetbrains.thinclient.getFrontendAppSessionOrNull
import kotlinx.coroutines.CoroutineScope

/**
 * Submits a [FrontendSaveSettingsRequest] to the backend for the current frontend application session, if there is one.
 *
 * @param task save task that is about to be executed.
 * @param forceExecuteImmediately specifies if the request should be executed immediately.
 */
internal class FrontendSaveAndSyncHandlerListenerBeforeSaveClosure2(
  private val task: SaveAndSyncHandler.SaveTask,
  private val forceExecuteImmediately: Boolean
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val session = getFrontendAppSessionOrNull() ?: return
    FrontendAsyncRequestExecutor.getInstance(session).
      submitRequest(
          FrontendSaveSettingsRequest(
            task.forceSavingAllSettings,
            forceExecuteImmediately
          )
        )
  }
}
