/*
 * Runs the start-up of one client session as a fixed sequence of steps inside a single tracing
 * span. Listener start-up, solution loading and the final step run on the EDT with any modality.
 * The listener and final steps also carry the client id. Message delivery and service preloading
 * run on the caller's dispatcher. Span names and event names come from a private string table that
 * is decoded on first use and cached.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.remoteDev.tracing.RDCT
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import io.opentelemetry.api.trace.StatusCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class ClientSessionStarter(
    private val appSession: RemoteAppSessionImpl,
    private val protocolManager: PerClientProtocolExtListenerManager,
    private val projectSession: RemoteProjectSessionImpl,
    private val solution: Solution,
    private val clientListener: RemoteClientSessionListener,
    private val lifetime: LifetimeDefinition,
) {

    suspend fun CoroutineScope.start() {
        // toInt keeps only the low 32 bits of the long; the same key is passed to every
        // decodeString call in this method.
        val stringKey = 69677929227458L.toInt()
        val span = TelemetryManager.getTracer(RDCT).spanBuilder(decodeString(674785915, -674779878, stringKey)).startSpan()
        try {
            // While the use block is open the span is current, so spans started inside the steps
            // become its children; the scope is closed when the block exits, even on an exception.
            span.makeCurrent().use {
                // ModalityState.any lets this block run on the EDT even while a modal dialog is
                // open; the client id element is installed only for this step and the final one.
                withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
                    startClientListener(clientListener, lifetime, projectSession)
                }

                span.addEvent(decodeString(674785919, -674775135, stringKey))
                // Message delivery starts only after the listener step has returned, and it runs
                // outside any withContext block.
                protocolManager.startDeliveringMessages(projectSession, solution)

                withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                    loadSolution(solution)
                }
                span.addEvent(decodeString(674785917, 674784274, stringKey))

                // The receiver scope is passed on, so coroutines started by preloadServices belong
                // to the caller's scope rather than to a withContext block.
                projectSession.preloadServices(this@start)

                withContext(Dispatchers.EDT + appSession.clientId.asContextElement() + ModalityState.any().asContextElement()) {
                    finishStart(clientListener, lifetime, projectSession, solution)
                }
            }
        }
        catch (e: CancellationException) {
            // Cancellation is rethrown without marking the span, so a cancelled start is not
            // recorded as an error.
            throw e
        }
        catch (e: Throwable) {
            // Any other failure marks the span as ERROR before rethrowing; the span still ends in
            // finally on every path.
            span.setStatus(StatusCode.ERROR)
            throw e
        }
        finally {
            span.end()
        }
    }

    private fun startClientListener(
        clientListener: RemoteClientSessionListener,
        lifetime: LifetimeDefinition,
        projectSession: RemoteProjectSessionImpl,
    ) {
    }

    private fun loadSolution(solution: Solution) {
    }

    private fun finishStart(clientListener: RemoteClientSessionListener, lifetime: LifetimeDefinition, projectSession: RemoteProjectSessionImpl, solution: Solution) {

    }
    private companion object {
        /**
         * Masks cycled by character position while the string table is read, so position 7 reuses
         * mask 0.
         */
        private val xorKeys = intArrayOf(4, 87, 33, 56, 6, 126, 80)
        /**
         * Substitution table indexed by the low byte of an entry's first character; decodeString
         * uses 196 when the index falls past its end.
         */
        private val codeTable = intArrayOf(167, 124, 6, 13, 91, 166, 103, 143, 95, 68, 151, 123, 109, 139, 59, 80, 86, 189, 72, 61, 164, 195, 47, 147, 119, 18, 187, 106, 2, 169, 108, 0, 120, 208, 50, 28, 74, 226, 163, 182, 235, 186, 71, 118, 62, 101, 172, 55, 42, 200, 41, 3, 14, 202, 34, 176, 133, 232, 79, 142, 162, 178, 8, 254, 30, 198, 128, 134, 194, 57, 17, 129, 215, 213, 225, 33, 85, 228, 84, 76, 234, 82, 23, 99, 92, 209, 249, 219, 197, 224, 216, 201, 19, 51, 177, 75, 111, 179, 49, 229, 241, 98, 132, 244, 15, 183, 188, 27, 64, 70, 43, 150, 165, 20, 207, 58, 117, 22, 217, 1, 140, 11, 193, 127, 48, 180, 214, 174, 88, 203, 181, 210, 114, 36, 7, 223, 45, 190, 83, 230, 10, 65, 56, 63, 238, 24, 90, 242, 152, 218, 173, 78, 130, 69, 247, 168, 221, 251, 184, 243, 112, 146, 153, 102, 32, 97, 145, 5, 116, 212, 141, 239, 87, 204, 60, 89, 131, 157, 100, 220, 255, 93, 39, 137, 52, 126, 236, 211, 104, 35, 21, 53, 16, 231, 191, 9, 245, 66, 159, 149, 121, 31, 94, 175, 158, 29, 160, 192, 240, 115, 12, 161, 170, 44, 37, 46, 185, 252, 113, 40, 77, 250, 96, 156, 253, 107, 248, 105, 227, 144, 26, 222, 38, 205, 73, 138, 135, 233, 67, 125, 122, 199, 4, 136, 237, 171, 206, 154, 148, 81, 246, 25, 155, 54, 110)
        private val encodedStrings: Array<String> = readStringTable()
        /**
         * Cache of decoded entries; a slot stays null until decodeString first decodes it.
         */
        private val decodedStrings: Array<String?> = arrayOfNulls(8)

        private fun readStringTable(): Array<String> {
            val array = arrayOfNulls<String>(8)
            var s: String = ""
            var key = 0
            var startIdx = -1
            var nextIdx = s.length
            var nextKey = 31
            var segmentKey = 91
            var lastPass = false
            while (true) {
                // startIdx begins at -1, so this increment puts the first segment at 0; later it
                // skips the length character read at the end of the previous pass.
                startIdx++
                val segment: CharArray = s.substring(startIdx, startIdx + nextKey).toCharArray()
                for (idx in segment.indices) {
                    val mask = xorKeys[idx % xorKeys.size]
                    // Each character is XORed with the segment key combined with the positional
                    // mask.
                    segment[idx] = (segment[idx].code xor (segmentKey xor mask)).toChar()
                }
                array[key++] = String(segment).intern()
                startIdx += nextKey
                if (startIdx < nextIdx) {
                    // The character after a segment gives the length of the next one.
                    nextKey = s[startIdx].code
                    continue
                }
                if (lastPass) break
                // The table continues in a second encoded string with its own key
                lastPass = true
                s = ""
                nextIdx = s.length
                nextKey = 37
                startIdx = -1
                segmentKey = 99
            }
            @Suppress("UNCHECKED_CAST")
            return array as Array<String>
        }

        // Decodes and caches the table entry selected by firstVal and key
        private fun decodeString(
            firstVal: Int,
            secondVal: Int,
            key: Int
        ): String? {
            var curKey = key
            // The result must fall in 0..7, because both tables hold 8 entries; any other value
            // throws an index exception.
            val index = (firstVal xor curKey xor 0xeb9) and 65535
            if (decodedStrings[index] == null) {
                val array = encodedStrings[index].toCharArray()
                var x = array[0].code and 255
                x = if (x < codeTable.size) codeTable[x] else 196
                val secondPart = (secondVal xor curKey) and 65535
                // Both key bytes are reduced by x modulo 256, for example 10 - 30 = -20 becomes
                // 236.
                var xr = (secondPart and 255) - x
                if (xr < 0) {
                    xr += 256
                }
                var xr1 = (secondPart ushr 8) - x
                if (xr1 < 0) {
                    xr1 += 256
                }
                for (index2 in array.indices) {
                    val curChar = array[index2]
                    // Even positions use the low-byte key and odd positions use the high-byte key,
                    // so the two keys advance independently.
                    if (index2 % 2 != 0) {
                        curKey = xr1
                    } else {
                        curKey = xr
                    }
                    array[index2] = (curChar.code xor curKey).toChar()
                    if (index2 % 2 != 0) {
                        // The key just used is rotated right by 3 within 8 bits and XORed with the
                        // decoded character, which chains each character to the one before it of
                        // the same parity.
                        xr1 = (curKey ushr 3 or (curKey shl 5) xor array[index2].code) and 255
                    } else {
                        xr = (curKey ushr 3 or (curKey shl 5) xor array[index2].code) and 255
                    }
                }
                // Later calls with the same index return the interned cached string without
                // decoding again.
                decodedStrings[index] = String(array).intern()
            }
            return decodedStrings[index]
        }
    }
}
