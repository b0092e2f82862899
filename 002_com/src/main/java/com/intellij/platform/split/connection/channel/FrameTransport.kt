/*
 * Carries length-prefixed frames over a ByteChannel. Each frame is written as a 4-byte big-endian
 * size followed by its body, and read back the same way by a loop that start launches on the IO
 * dispatcher. Each decoded frame is queued in an unlimited channel that receive drains, and is
 * also emitted to a shared flow whose collectors are the subscribe handlers. Read-loop failures go
 * through a second channel that is relayed into an error flow. start must run before receive, and
 * small frames reuse per-thread 64 KiB buffers.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.frame.ConnectionSession
import com.intellij.platform.split.connection.frame.ControlFrame
import com.intellij.platform.split.connection.frame.FrameFactory
import com.intellij.platform.split.connection.frame.PingFrame
import com.intellij.platform.split.connection.frame.UnexpectedFrameException
import com.intellij.platform.split.connection.monitor.Connection
import com.jetbrains.rd.platform.util.readAll
import com.jetbrains.rd.platform.util.writeAll
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.util.concurrent.atomic.AtomicBoolean

class FrameTransport(
    private val lifetime: Lifetime,
    override val name: String,
    private val channel: ByteChannel,
) : FrameChannel, Connection {
    /**
     * Shared flow with no replay or buffer: emit suspends until every current collector has taken
     * the frame, and a frame emitted with no collector is lost.
     */
    private val frames: FlowDebugHolder<ConnectionSession> = FlowDebugHolder("frames", MutableSharedFlow())
    /**
     * Unbounded queue for receive; every decoded frame lands here, so frames pile up when nothing
     * calls receive.
     */
    private val frameChannel: ChannelDebugHolder<ConnectionSession> = ChannelDebugHolder("frameChannel", Channel(Channel.UNLIMITED))
    private val errors: FlowDebugHolder<Throwable> = FlowDebugHolder("errors", MutableSharedFlow())
    /**
     * Read-loop failures are queued here, and the relay started in start forwards them to errors.
     */
    private val errorChannel: ChannelDebugHolder<Throwable> = ChannelDebugHolder("errorChannel", Channel(Channel.UNLIMITED))
    private val closed: AtomicBoolean = AtomicBoolean(false)
    private val started: AtomicBoolean = AtomicBoolean(false)

    /**
     * Logs when either queue is closed, with the close cause, when debug logging is on.
     */
    init {
        frameChannel.channel.invokeOnClose {
            if (LOG.isDebugEnabled) {
                LOG.debug("${name} - frame channel closed: $it", null)
            }
        }
        errorChannel.channel.invokeOnClose {
            if (LOG.isDebugEnabled) {
                LOG.debug("${name} - frame channel closed: $it", null)
            }
        }
    }

    private fun isClosed(): Boolean = closed.get()

    private fun isStarted(): Boolean = started.get()

    /**
     * Writes one frame as a 4-byte size header plus the body, in a single writeAll call.
     */
    override fun send(frame: ConnectionSession) {
        val buffer = frame.buffer
        // Rewinding makes the whole buffer from position 0 to its limit the body, even if it was
        // read before.
        buffer.rewind()

        val frameSize = buffer.remaining()
        val totalSize = HEADER_SIZE + frameSize
        if (LOG.isTraceEnabled) {
            LOG.trace("$name - sending frame to channel ($frameSize bytes)")
        }

        // A 100-byte body needs 104 bytes and gets a 104-byte slice of this thread's write buffer.
        // A body of 65533 bytes or more pushes totalSize past 65536 and gets its own allocation.
        val buf = if (totalSize > BUFFER_SIZE) {
            ByteBuffer.allocate(totalSize)
        }
        else {
            writeBuffers.get().slice().apply {
                limit(totalSize)
            }
        }

        buf.putInt(frameSize)
        buf.put(buffer)

        // Back to the start so that writeAll sends the header and the body; the limit is already
        // totalSize.
        buf.rewind()

        // With the channel closed, the frame is dropped silently rather than raising an error.
        if (!channel.isOpen) {
            if (LOG.isTraceEnabled) {
                LOG.trace("$name - can't write due to channel closed")
            }
            return
        }

        val result = channel.writeAll(buf)

        // A false result from writeAll reaches the caller as an IllegalStateException.
        if (!result) {
            val e = IllegalStateException("$name - can't write to channel")
            throw e
        }
    }

    override fun subscribe(lifetime: Lifetime, filter: (ConnectionSession) -> Boolean, handler: (ConnectionSession) -> Unit) {
        subscribe(lifetime, frames, filter, handler)
    }

    override fun subscribeErrors(lifetime: Lifetime, handler: (Throwable) -> Unit) {
        subscribe(lifetime, errors, handler = handler)
    }

    /**
     * Only flips the closed flag, which makes later receive calls throw and later subscriptions
     * log a warning. Second and later calls log a warning and return.
     */
    override fun close() {
        if (!closed.compareAndSet(false, true)) {
            LOG.warn("$name - attempt to close an already closing/closed channel")
            return
        }
    }

    /**
     * Suspends until a control frame is queued, skipping pings. Any other frame type raises
     * UnexpectedFrameException, and receive throws at once if start has not run or close was
     * called.
     */
    @Throws(UnexpectedFrameException::class)
    override suspend fun receive(): ControlFrame {
        while (true) {
            val channel = frameChannel.channel
            if (!isStarted()) {
                val e = IllegalStateException("Attempting to receive channel before the FrameDecoder has started.")
                throw e
            }
            if (isClosed()) {
                val e = IllegalStateException("Attempting to receive from a closed channel.")
                throw e
            }
            when (val frame = channel.receive()) {
                is ControlFrame -> {
                    if (LOG.isTraceEnabled) {
                        LOG.trace("$name - control frame received: $frame")
                    }
                    return frame
                }
                is PingFrame -> {
                    // The ping is consumed, and the loop checks the started and closed flags again
                    // before waiting for the next frame.
                    continue
                }
                else -> {
                    throw UnexpectedFrameException(ControlFrame::class.java, frame)
                }
            }
        }
    }

    /**
     * Throws if the channel is already closed. Only the first successful call launches the error
     * relay and the read loop on this object's lifetime.
     */
    override fun start() {
        if (LOG.isDebugEnabled) {
            LOG.debug("$name - starting read loop", null)
        }

        if (!channel.isOpen) {
            val e = IllegalStateException("$name - channel is not open. Current state: $channel")
            throw e
        }

        // Later calls just log and return, so only one read loop ever consumes the channel.
        if (!started.compareAndSet(false, true)) {
            LOG.info("$name - read starting read loop multiple times")
            return
        }

        // The relay must run for subscribeErrors handlers to see read-loop failures.
        launchRelay(errorChannel, errors)
        lifetime.launch(Dispatchers.IO) {
            try {
                while (true) {
                    // A null from readFrame (closed channel or failed header read) ends the loop
                    // quietly. Any thrown exception, such as a bad size or a failed body read,
                    // ends it and is passed to errorChannel.
                    val frame = readFrame() ?: break
                    sendFrame(frame)
                }
            } catch (e: Exception) {
                sendError(e)
            }
        }
    }

    /**
     * Reads one size header and then exactly that many body bytes, then decodes them. It returns
     * null when the channel is closed or the header can't be read. readFrame doesn't suspend, so
     * the per-thread buffer belongs to one thread for the whole call.
     */
    private fun readFrame(): ConnectionSession? {
        val buf = readBuffers.get()
        buf.rewind()

        // Slice over the first 4 bytes, so readAll fills exactly the header.
        val header = buf.slice().apply {
            limit(HEADER_SIZE)
        }

        // We check if the channel is open, otherwise we'd get ClosedChannelException.
        if (!channel.isOpen) {
            LOG.warn("$name - channel is not open on header read")
            return null
        }

        val headerReadSuccess = channel.readAll(header)

        if (!headerReadSuccess) {
            LOG.warn("$name - can't read header")
            return null
        }

        // The header bytes sit at the start of buf, so rewinding and calling getInt yields the
        // size.
        buf.rewind()
        val frameSize = buf.getInt()

        if (frameSize < 0) {
            val e = IllegalStateException("$name - invalid frame size: $frameSize")
            throw e
        }

        if (frameSize > MAX_FRAME_SIZE) {
            val e = IllegalStateException("$name - frame is too big: $frameSize (more than $MAX_FRAME_SIZE)")
            throw e
        }

        // A size up to 65536 reuses buf from position 0, overwriting the header bytes; a size of
        // 70000 gets a fresh 70000-byte buffer.
        val frameBuf = if (frameSize <= BUFFER_SIZE) {
            buf.rewind()
            buf
        }
        else {
            ByteBuffer.allocate(frameSize)
        }

        // Bounding the slice to frameSize stops readAll from consuming bytes of the next frame.
        val bodyBuf = frameBuf.slice().apply {
            limit(frameSize)
        }

        val frameReadSuccess = channel.readAll(bodyBuf)
        if (!frameReadSuccess) {
            throw IllegalStateException("$name - can't read frame body ($frameSize)")
        }

        // Re-slices from the start so that the decoder sees only the body bytes.
        frameBuf.rewind()
        val buffer = frameBuf.slice().apply {
            limit(frameSize)
        }

        val frame = FrameFactory.decode(buffer)

        if (LOG.isTraceEnabled) {
            LOG.trace("$name - frame received: $frame")
        }

        return frame
    }

    private suspend fun sendFrame(frame: ConnectionSession) {
        sendTo(frameChannel, frame)
        // Queued for receive first, then emitted to subscribers; the emit can hold up the read
        // loop until every collector has taken the frame.
        frames.emit(frame)
    }

    private suspend fun sendError(error: Throwable) {
        sendTo(errorChannel, error)
    }

    private suspend fun <T> sendTo(channel: ChannelDebugHolder<T>, entry: T) {
        if (LOG.isTraceEnabled) {
            LOG.trace("$name - sending entry to channel ${channel.name}: $entry")
        }

        channel.channel.send(entry)
    }

    /**
     * Collects the flow on the IO dispatcher for as long as the given lifetime lasts. Each entry
     * that passes filter is handed to handler.
     */
    private fun <T> subscribe(
        lifetime: Lifetime,
        flow: FlowDebugHolder<T>,
        filter: (T) -> Boolean = { true },
        handler: (T) -> Unit,
    ) {
        if (LOG.isDebugEnabled) {
            LOG.debug("subscribing to flow ${flow.name}", null)
        }

        // A closed transport only logs a warning here; the subscription is still made.
        if (isClosed()) {
            LOG.warn("$name - subscription to a closed flow")
        }

        lifetime.launch(Dispatchers.IO) {
            flow.collect {
                if (filter(it)) {
                    handler(it)
                }
            }
        }
    }

    /**
     * Drains source until it is closed or the lifetime ends, emitting each entry to target in
     * order.
     */
    private fun <T> launchRelay(source: ChannelDebugHolder<T>, target: FlowDebugHolder<T>) {
        lifetime.launch(Dispatchers.IO) {
            @Suppress("LoopToCallChain")
            for (entry in source.channel) {
                target.emit(entry)
            }
        }
    }

    companion object {
        private val LOG: Logger = Logger.getInstance(FrameTransport::class.java)

        private const val BUFFER_SIZE = 65536
        private const val HEADER_SIZE = Int.SIZE_BYTES // Size of one int
        private const val NO_FLAGS: Int = 0
        /**
         * Sizes above this, in bytes, are refused before any body buffer is allocated.
         */
        private const val MAX_FRAME_SIZE = 300_000_000
        /**
         * Per-thread buffers sized to BUFFER_SIZE, reused across frames by whichever thread runs
         * the read or write.
         */
        private val readBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }
        private val writeBuffers: ThreadLocal<ByteBuffer> = ThreadLocal.withInitial { ByteBuffer.allocate(BUFFER_SIZE) }
    }
}
