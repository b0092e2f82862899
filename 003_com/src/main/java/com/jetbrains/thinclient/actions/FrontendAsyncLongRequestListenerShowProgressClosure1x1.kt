package com.jetbrains.thinclient.actions

import com.jetbrains.rdclient.requests.FrontendAsyncRequest
import kotlinx.coroutines.CoroutineScope

// Waits for the request to complete while its progress is being shown.
internal class FrontendAsyncLongRequestListenerShowProgressClosure1x1(
  private val request: FrontendAsyncRequest
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    request.await()
  }
}
