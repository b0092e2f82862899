/*
 * Keeps a thread-safe list of transport creators and races them to produce one ready connection.
 * connect launches one coroutine per creator in the shared connection scope; each asks its creator
 * for a transport, sends it an open frame through registerTransport, then waits in
 * awaitTransportReady for a first frame that must be an accepted ReadyTransport. The first creator
 * to get that far completes a shared CompletableFuture, and every other creator ends through
 * completeCreator, which counts it and terminates its lifetime. When all creators have ended
 * without a winner the future fails, and the caller waits on it no longer than the connect
 * timeout.
 */
package com.intellij.platform.split.connection.creator

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.frame.FrameFactory
import com.intellij.platform.split.connection.frame.ReadyTransport
import com.intellij.platform.split.connection.core.coroutines.ConnectionCoroutines
import com.intellij.platform.split.connection.core.registry.ConnectionRegistry
import com.intellij.platform.split.connection.monitor.TransportException
import com.intellij.util.containers.ContainerUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * Registry of transport creators with concurrent list backed storage.
 * Provides parallel connection attempts via [connect].
 */
class CreatorRegistry(private val lifetime: Lifetime) : CreatorCollection {
    private val creators = ContainerUtil.createConcurrentList<Transport2>()

    /**
     * Reads the companion counter, so it counts connect calls across every registry instance, not
     * just this one.
     */
    fun connectAttemptCount(): Int = idCounter.get()

    override fun getCreators(): List<Transport2> = creators.toList()

    override fun addCreator(creator: Transport2) {
        creators += creator
    }

    override fun addCreators(creators: List<Transport2>) {
        creators.forEach(::addCreator)
    }

    override fun findCreators(transportType: TransportType): List<Transport2> =
        creators.filter { it.type == transportType }

    override suspend fun connect(lifetime: Lifetime): TransportInfo {
        // Truncates the long to its low 32 bits; the resulting seed is passed to decode to select
        // this method's log and error texts.
        val seed = 34591650416578L.toInt()
        val creatorSize = creators.size
        ConnectionLog.log.info(decode(16178498, -16164929, seed) + creatorSize)

        // Fails before any future, lifetime or id is created, so an empty registry does not
        // consume an attempt id.
        if (creators.isEmpty()) {
            throw TransportException(decode(16178497, -16182396, seed))
        }

        val deferred = CompletableFuture<TransportInfo>()
        // Nested under the registry's own lifetime, not the lifetime argument, so terminating the
        // registry ends every pending creator of this attempt; the argument only drives the
        // termination log below.
        val childLifetime = this@CreatorRegistry.lifetime.createNested()

        // getAndIncrement gives 0 to the first attempt, 1 to the next, and so on.
        val transportId = idCounter.getAndIncrement()
        val onConnectedId = decode(16178496, -16174352, seed) + transportId
        lifetime.onTermination {
            ConnectionLog.log.debug { onConnectedId + decode(-1468811959, 1468811293, 109003443826650L.toInt()) }
        }

        // Counts creators that finished without winning; the winner is never counted, so it can
        // reach the creator count only when every creator failed.
        val done = AtomicInteger(0)

        // Iterates a snapshot, so creators added while this attempt runs are not launched for it.
        creators.toList().forEach { creator ->
            val creatorTypeId = decode(16178511, -16178856, seed) + creator.type.stringId +
                decode(16178510, -16172153, seed) + transportId
            ConnectionLog.log.debug { creatorTypeId + decode(16178509, -16162390, seed) + creator.name }
            // One lifetime per creator, passed to the creator and terminated by completeCreator
            // when that creator loses or fails.
            val creatorLifetime = childLifetime.createNested()

            ConnectionCoroutines.getInstance().scope.launch(ConnectionCoroutines.dispatcher) {
                var connected = false
                try {
                    // If the attempt's lifetime ends before any creator wins, the future is
                    // cancelled and the await at the end of connect throws CancellationException.
                    childLifetime.onTermination {
                        ConnectionLog.log.debug("$creatorTypeId, Lifetime terminated. Creator future is cancelled.")
                        if (!deferred.isDone) {
                            deferred.cancel(true)
                        }
                    }

                    val transportInfo: TransportInfo?
                    try {
                        // A null result, or a transport that never becomes ready, falls through to
                        // the finally block and counts as a failed creator.
                        transportInfo = creator.connect(creatorLifetime)
                        if (transportInfo != null) {
                            registerTransport(creatorTypeId, transportInfo)
                            if (awaitTransportReady(creatorTypeId, transportInfo)) {
                                // complete returns true only for the first caller, so a creator
                                // that becomes ready after the winner keeps connected false and is
                                // torn down in the finally block.
                                if (deferred.complete(transportInfo)) {
                                    connected = true
                                    childLifetime.onTermination {
                                        ConnectionLog.log.debug("$creatorTypeId, Opened connection is lost for transportId: $transportId")
                                    }
                                    ConnectionLog.log.info("$creatorTypeId, Got first connection for transportId: $transportId. Future created.")
                                }
                                ConnectionLog.log.info("$creatorTypeId, Create is completed for transportId: $transportId.")
                                // Leaving the coroutine still runs the finally block, which
                                // terminates this creator's lifetime unless it won.
                                return@launch
                            }
                        }
                    } catch (e: TransportException) {
                        ConnectionLog.log.warn("$creatorTypeId, ${e.message}")
                    } catch (e: CancellationException) {
                        ConnectionLog.log.debug("$creatorTypeId, Creation is cancelled. ${e.message}")
                    }
                    finally {
                        // Skipped only for the winner, so its lifetime, and with it the live
                        // transport, stays open.
                        if (!connected) completeCreator(done, this@CreatorRegistry, deferred, onConnectedId, transportId, creatorTypeId, creator, creatorLifetime)
                    }
                } catch (e: Throwable) {
                    // Also catches anything thrown by completeCreator itself.
                    ConnectionLog.log.error("$creatorTypeId encounter exception: $e")
                }
            }
        }

        val connectTimeout = ConnectionRegistry.connectTimeout().value
        ConnectionLog.log.info(onConnectedId + decode(16178508, 16179687, seed) + connectTimeout + decode(16178507, -16162967, seed))
        // Returns null on timeout; a future failed by completeCreator rethrows its
        // TransportException, and a cancelled one throws CancellationException.
        val connection = withTimeoutOrNull(connectTimeout) { deferred.await() }
        if (connection == null) {
            throw IllegalStateException(decode(16178506, -16166327, seed) + connectTimeout)
        }
        ConnectionLog.log.info(onConnectedId + decode(16178505, 16184119, seed) + connection.name)
        return connection
    }

    /** Logs the created [transportInfo] and sends it the open frame. */
    internal fun registerTransport(creatorName: String, transportInfo: TransportInfo) {
        val seed = 82035598466374L.toInt()
        ConnectionLog.log.info(creatorName + decode(-1723119661, 1723132515, seed) + transportInfo.name)

        // In connect the open frame is sent before awaitTransportReady reads the first incoming
        // frame.
        val open = FrameFactory.openFrame(transportInfo.handshakeData)
        transportInfo.channel.send(open)
    }

    /**
     * Waits for the transport's first frame with timeout.
     * Returns the flag of a [ReadyTransport] frame; returns false if timeout is exceeded, or
     * any other frame is received.
     */
    internal suspend fun awaitTransportReady(creatorName: String, transportInfo: TransportInfo): Boolean {
        val seed = 31560100020565L.toInt()
        val openTimeout = ConnectionRegistry.openTimeout().value
        ConnectionLog.log.info(creatorName + decode(-680338495, -680329352, seed) + transportInfo.name +
            decode(-680338494, 680357958, seed) + openTimeout)

        // firstFrame yields a future; awaiting it inside withTimeoutOrNull gives null once the
        // open timeout passes.
        val frame = withTimeoutOrNull(openTimeout) {
            transportInfo.channel.firstFrame().await()
        }

        if (frame == null) {
            ConnectionLog.log.debug { creatorName + decode(-680338493, -680361180, seed) + openTimeout }
            return false
        }

        if (frame !is ReadyTransport) {
            ConnectionLog.log.warn(creatorName + decode(-680338492, -680361666, seed) + frame)
            return false
        }

        // A ReadyTransport that is not accepted also yields false, so connect treats a refusal the
        // same as a timeout.
        return frame.isAccepted
    }

    companion object {
        /** Sequence of ids for connect attempts. */
        private val idCounter = AtomicInteger(0)
        /**
         * Indexed by the low byte of a stored string's first character to get that string's base
         * key in decode.
         */
        private val TABLE = intArrayOf(162, 220, 178, 217, 39, 103, 49, 253, 206, 188, 71, 110, 40, 138, 228, 108, 175, 146, 53, 212, 91, 5, 185, 174, 184, 63, 150, 101, 135, 167, 165, 111, 7, 198, 31, 94, 156, 38, 54, 247, 232, 211, 97, 2, 95, 168, 122, 200, 86, 227, 160, 240, 66, 140, 224, 19, 144, 22, 33, 214, 203, 16, 136, 132, 8, 99, 58, 126, 128, 72, 229, 129, 192, 154, 226, 51, 70, 238, 231, 121, 116, 120, 208, 139, 115, 177, 213, 50, 14, 35, 180, 68, 36, 75, 246, 43, 55, 0, 235, 219, 59, 10, 104, 241, 170, 20, 245, 148, 237, 216, 137, 149, 77, 81, 117, 73, 125, 133, 47, 44, 251, 61, 60, 88, 183, 18, 199, 41, 85, 131, 244, 234, 196, 113, 118, 127, 197, 1, 189, 30, 74, 169, 225, 107, 105, 29, 114, 147, 48, 182, 109, 252, 23, 27, 96, 218, 78, 151, 46, 32, 13, 65, 93, 3, 157, 11, 187, 215, 15, 89, 84, 236, 21, 152, 76, 26, 210, 255, 249, 153, 181, 163, 209, 248, 159, 45, 12, 67, 90, 57, 24, 119, 194, 166, 124, 83, 239, 82, 201, 52, 155, 158, 34, 190, 64, 130, 221, 242, 106, 205, 123, 17, 100, 102, 176, 161, 223, 4, 6, 250, 173, 243, 179, 92, 193, 171, 233, 164, 254, 62, 134, 172, 141, 42, 145, 69, 204, 222, 112, 195, 98, 202, 56, 25, 80, 143, 230, 37, 87, 28, 142, 191, 186, 9, 207)
        /**
         * Cycled by character position modulo 7 in unpack.
         */
        private val MASK = intArrayOf(65, 124, 101, 124, 26, 31, 110)
        /**
         * Holds masked entries filled by the init block; decode indexes it, so every computed
         * index must be below 27.
         */
        private val strings: Array<String?> = arrayOfNulls(27)
        /**
         * Parallel to strings, holding each entry once decode has unmasked it.
         */
        private val cache = arrayOfNulls<String>(27)

        init {
            // The second call resumes at the index returned by the first, so both batches share
            // one array without overlap.
            val count = unpack("", 17, 0)
            unpack("", 118, count)
        }

        /** Splits [packed] into length-prefixed entries, unmasks them with [seed] and stores them from [start] on. */
        private fun unpack(packed: String, seed: Int, start: Int): Int {
            // The first entry has a fixed length of 21; each later entry is preceded by one
            // character whose code is that entry's length.
            var count = start
            var length = 21
            var position = 0
            while (true) {
                val chars = packed.substring(position, position + length).toCharArray()
                for (i in chars.indices) {
                    // Character i is xored with the batch seed and MASK[i % 7], so for example
                    // position 8 uses MASK[1].
                    chars[i] = (chars[i].code xor (seed xor MASK[i % 7])).toChar()
                }
                strings[count++] = String(chars).intern()
                position += length
                if (position >= packed.length) return count
                length = packed[position].code
                position++
            }
        }

        @JvmStatic
        internal fun completeCreator(
            done: AtomicInteger,
            task: CreatorRegistry,
            deferred: CompletableFuture<*>,
            onConnectedId: String,
            transportId: Int,
            creatorTypeId: String,
            creator: Transport2,
            childLifetime: LifetimeDefinition
        ) {
            val seed = 52422732353630L.toInt()
            ConnectionLog.log.debug { creatorTypeId + decode(1638451916, -1638462925, seed) + creator.name }
            // Counts this creator as finished; the creator's own lifetime is terminated whether or
            // not others are still running.
            val transports = done.incrementAndGet()
            childLifetime.terminate(true)
            // Only the last finishing creator fails the future, and only when its count equals the
            // current number of creators.
            if (transports != task.creators.size) return
            val creatorsCount = task.creators.size
            deferred.completeExceptionally(TransportException(onConnectedId + decode(1638451907, 1638460054, seed) +
                creatorsCount + decode(1638451906, -1638445478, seed) + transportId + decode(1638451905, 1638435022, seed)))
        }

        /** Returns the stored string selected by [id] and [seed], unmasking it on first use. */
        private fun decode(id: Int, salt: Int, seed: Int): String {
            // Kotlin applies infix xor and and from left to right, so the index is the low 16 bits
            // of id, seed and the constant xored together.
            val index = id xor seed xor 0xFFFFDA85L.toInt() and 0xFFFF
            if (cache[index] == null) {
                val chars = strings[index]!!.toCharArray()
                // Index values outside TABLE fall back to a base key of 79.
                val tableIndex = chars[0].code and 255
                val key = if (tableIndex < TABLE.size) {
                    TABLE[tableIndex]
                } else {
                    79
                }

                val mixed = salt xor seed
                // Wraps the difference into 0..255; for example a low byte of 10 with key 30 gives
                // -20, stored as 236.
                var evenKey = (mixed and 255) - key
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Same wrap for the second byte of the mixed value, giving a separate key for odd
                // positions.
                var oddKey = ((mixed and 65535) ushr 8) - key
                if (oddKey < 0) {
                    oddKey += 256
                }

                var i = 0
                while (i < chars.size) {
                    val ch: Char = chars[i]
                    if (i % 2 == 0) {
                        chars[i] = (ch.code xor evenKey).toChar()
                        // Rotates the 8-bit key left by 5 and xors in the decoded character's low
                        // byte, so each key depends on the characters already decoded at its
                        // parity; key 1 followed by a decoded 0 becomes 32.
                        evenKey = (evenKey shl 5 or (evenKey ushr 3) xor (chars[i].code and 255)) and 255
                    } else {
                        chars[i] = (ch.code xor oddKey).toChar()
                        oddKey = (oddKey shl 5 or (oddKey ushr 3) xor (chars[i].code and 255)) and 255
                    }
                    i += 1
                }

                // Caching means each entry is unmasked once; later calls with the same index
                // return the stored interned string.
                cache[index] = String(chars).intern()
            }

            return cache[index]!!
        }
    }
}
