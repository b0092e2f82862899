package com.intellij.platform.split.connection.channel

import com.intellij.platform.split.connection.frame.ConnectionSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

internal class StartupCoroutine(private val holder: ChannelDebugHolder<ConnectionSession>, private val worker: FrameChannel) {
  suspend fun run(scope: CoroutineScope) {
    scope.launch {
      ConnectionTask(holder, worker = worker)
    }
    // started at once, so that a scope cancelled before the task ran still closes the holder's channel
    scope.launch(start = CoroutineStart.UNDISPATCHED) {
      RetryTask(holder)
    }
  }
}
