/*
 * Starts a remote session once a connection arrives, recording the attempt as an OpenTelemetry
 * span. The start method builds its span names and log text with decodeString, which reads from
 * tables that the companion's init block fills in when the class loads. It waits for a connection
 * under a timeout; if one arrives it is handed to ConnectionHost.startSession, and if not a
 * warning is logged. The span is ended on every exit path, and only failures other than
 * cancellation mark it as an error.
 */
package com.jetbrains.rdserver.session

import com.intellij.platform.diagnostic.telemetry.IJTracer
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.TransportType
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import io.opentelemetry.api.trace.Span
import io.opentelemetry.api.trace.SpanBuilder
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.withTimeoutOrNull
import java.util.concurrent.CancellationException

/**
 * Holds the inputs for one start attempt; enabled is passed unchanged to startSession.
 */
internal class TracedSessionStarter(
    private val lifetime: Lifetime,
    private val transportType: TransportType,
    private val name: String,
    private val host: ConnectionHost,
    private val enabled: Boolean,
    private val config: com.intellij.platform.split.connection.g.a.G.S
) {
    suspend fun start() {
        val tracer: IJTracer = TelemetryManager.getTracer(RDCT)
        // The same base name is used twice: first with a suffix for an instant marker span, then
        // on its own for the span that covers the whole attempt.
        val spanName = decodeString(-397666380 - 7994, -397666380 - 34018, STRING_KEY.toInt())
        // This span is started and ended at once, so it records only the moment the attempt began.
        tracer.spanBuilder(spanName + decodeString(-397666380 - 7993, -397666380 - 11926, STRING_KEY.toInt()))
            .startSpan()
            .end()

        val startSpanBuilder: SpanBuilder = tracer.spanBuilder(spanName)
        val span: Span = startSpanBuilder.startSpan()
        try {
            // Makes the span current while waiting and starting, so spans created inside become
            // its children. The scope closes before the finally block ends the span.
            span.makeCurrent().use { _ ->
                val definition = lifetime.createNested()

                // withTimeoutOrNull returns null on timeout instead of throwing. A timeout
                // therefore reaches the warning branch and leaves the span status unset.
                withTimeoutOrNull(com.intellij.platform.split.connection.G.G.G.a.R().g()) {
                    awaitConnection(config, definition)
                }.let {
                    if (it == null) {
                        SessionLogger.getLogger().warn(decodeString(-397666380 - 7990, 397666380 + 22479, STRING_KEY.toInt())
                            + transportType
                            + decodeString(-397666380 - 7989, 397666380 + 8225, STRING_KEY.toInt())
                            + name
                            + decodeString(-397666380 - 7992, -397666380 - 22580, STRING_KEY.toInt()))
                    } else {
                        // The session is bound to the outer lifetime, not to the nested one passed
                        // to awaitConnection.
                        host.startSession(lifetime, it, EdtScheduler, enabled)
                    }
                }
            }
        } catch (cancellationException: CancellationException) {
            // Kotlin's coroutine CancellationException is an alias of this type, so cancelling the
            // coroutine passes through without setting an error status on the span.
            throw cancellationException
        } catch (throwable: Throwable) {
            // Any other failure marks the span as failed and is then rethrown to the caller.
            span.setStatus(StatusCode.ERROR)
            throw throwable
        } finally {
            span.end()
        }
    }

    private companion object {
        /**
         * Every call passes STRING_KEY.toInt(), which keeps only the low 32 bits of this Long.
         */
        private const val STRING_KEY = 125464186966140L

        // Substitution table for the first character of an encoded string.
        private val keyTable = intArrayOf(
            90, 177, 13, 249, 22, 116, 10, 41, 206, 234, 109, 87, 77, 133, 148, 81,
            124, 149, 64, 170, 209, 122, 112, 151, 150, 57, 61, 140, 187, 47, 255, 59,
            27, 126, 66, 73, 135, 54, 175, 9, 5, 80, 162, 1, 45, 242, 15, 103,
            232, 107, 145, 3, 179, 102, 72, 196, 220, 30, 203, 182, 244, 88, 184, 193,
            174, 129, 138, 115, 246, 63, 243, 226, 101, 98, 114, 197, 76, 163, 236, 186,
            95, 183, 215, 247, 211, 223, 207, 233, 38, 208, 195, 199, 37, 160, 85, 33,
            56, 97, 69, 48, 106, 161, 218, 181, 89, 111, 105, 121, 231, 19, 18, 123,
            228, 204, 50, 146, 227, 14, 20, 32, 212, 153, 108, 214, 49, 222, 189, 17,
            200, 79, 78, 229, 83, 58, 188, 172, 60, 180, 210, 136, 156, 119, 159, 82,
            34, 154, 65, 93, 178, 26, 254, 125, 117, 173, 155, 239, 157, 42, 113, 52,
            131, 40, 134, 11, 118, 21, 250, 36, 190, 216, 152, 158, 241, 248, 25, 12,
            237, 94, 165, 28, 201, 142, 91, 164, 219, 166, 70, 43, 202, 67, 7, 6,
            31, 130, 235, 99, 127, 240, 205, 238, 225, 16, 51, 120, 44, 198, 4, 62,
            144, 71, 128, 139, 252, 110, 224, 35, 29, 141, 194, 24, 100, 213, 104, 143,
            68, 251, 96, 168, 176, 53, 191, 0, 167, 75, 137, 39, 23, 74, 192, 132,
            147, 2, 245, 86, 253, 169, 55, 84, 230, 171, 8, 92, 185, 217, 221, 46
        )

        /**
         * Unmasked chunks that are still encoded; decodeString looks them up by index.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Lazily filled cache, indexed like encryptedStrings.
         */
        private val decodedStrings: Array<String?>

        init {
            // Splits the two packed segments into length-prefixed chunks and unmasks each one.
            val strings = arrayOfNulls<String>(8)
            var count = 0
            var data = ""
            var dataLength = data.length
            var chunkLength = '!'.code
            var position = -1
            var key = 91
            var secondPart = false
            // After each chunk, the character that follows it gives the next chunk's length. When
            // the segment runs out, the loop switches once to the second segment, with its own
            // first length and key, and stops after that one.
            while (true) {
                position++
                strings[count++] = unmask(data.substring(position, position + chunkLength), key)
                position += chunkLength
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                if (secondPart) {
                    break
                }
                data = ""
                dataLength = data.length
                chunkLength = 20
                position = -1
                key = 119
                secondPart = true
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(8)
        }

        /**
         * XORs each character with key xor a mask that repeats every 7 positions.
         */
        private fun unmask(chunk: String, key: Int): String {
            val chars = chunk.toCharArray()
            var index = 0
            do {
                val mask = when (index % 7) {
                    0 -> 80
                    1 -> 100
                    2 -> 107
                    3 -> 108
                    4 -> 51
                    5 -> 13
                    else -> 22
                }
                // For example, with key 91 at index 0 the mask is 80, so the character is XORed
                // with 91 xor 80 = 11.
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
                index++
            } while (index < chars.size)
            return String(chars).intern()
        }

        /**
         * Decodes the string once and caches it, so later calls with the same index return the
         * cached instance.
         */
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            val index = (id xor key xor 0x2806) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The first encoded character chooses an offset from keyTable, and that offset is
                // subtracted from both starting keys.
                val offset = keyTable[chars[0].code and 0xff]
                val mixed = seed xor key
                // Each result is wrapped into 0..255. For example, a low byte of 5 with offset 10
                // gives -5, which becomes 251.
                var evenKey = (mixed and 0xff) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 and XORs in the decoded character. Each
                        // character's key therefore depends on all earlier characters at the same
                        // parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
