package com.intellij.platform.split.connection.channel

import com.intellij.platform.split.connection.frame.ConnectionSession
import com.intellij.platform.split.connection.frame.ControlFrame
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import java.util.concurrent.CompletableFuture

/** Sends and receives the frames of one transport. */
interface FrameChannel {
  fun send(frame: ConnectionSession)

  fun subscribe(lifetime: Lifetime, filter: (ConnectionSession) -> Boolean, handler: (ConnectionSession) -> Unit)

  fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit)

  fun close()

  /** The next control frame; pings are skipped, a frame of another kind fails. */
  suspend fun receive(): ControlFrame

  /** Starts reading frames from the transport. */
  fun start()

  /** Completes with the next control frame received. */
  fun firstFrame(): CompletableFuture<ControlFrame> = CoroutineScope(Dispatchers.IO).future { receive() }
}
