package com.intellij.platform.split.connection.channel

import com.intellij.platform.split.connection.frame.ConnectionSession
import kotlinx.coroutines.awaitCancellation

/** Sends the frames put into the holder's channel through the worker, in order, until the channel is closed. */
internal suspend fun ConnectionTask(holder: ChannelDebugHolder<ConnectionSession>, worker: FrameChannel) {
  for (frame in holder.channel) {
    worker.send(frame)
  }
}

/** Closes the holder's channel once the startup's scope is cancelled, so that the sending task ends too. */
internal suspend fun RetryTask(holder: ChannelDebugHolder<ConnectionSession>) {
  try {
    awaitCancellation()
  }
  finally {
    holder.channel.close()
  }
}
