/*
 * Runs one connection attempt for a single endpoint and tries to hand the resulting transport to a
 * shared future. The invoke method opens a nested lifetime, asks the endpoint to connect,
 * registers the transport with the registry, waits for it to become ready, and then completes the
 * future. Every path that does not end in that completion calls CreatorRegistry.completeCreator
 * with the shared pending counter, registry, future, session id and attempt. Log text is built
 * from tag plus strings that the companion decodes on demand and caches.
 */
package com.intellij.platform.split.connection.creator

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicInteger

/**
 * The future and pendingCount are the state passed on to the registry's completion logic, and
 * attempt is stamped onto the transport before it is registered.
 */
internal class ConnectLoop(
    private val lifetimeDefinition: LifetimeDefinition,
    private val endpoint: Transport2,
    private val tag: String,
    private val attempt: Int,
    private val registry: CreatorRegistry,
    private val future: CompletableFuture<ConnectedTransport>,
    private val pendingCount: AtomicInteger,
    private val sessionId: String
) {

    /**
     * Suspends while the endpoint connects and while the registry waits for readiness. It returns
     * normally on every handled outcome and rethrows only what escapes the inner catch.
     */
    suspend operator fun invoke() {
        // Only the low 32 bits of the long are kept, and this same key goes to every decryptString
        // call in the method.
        val key = 40765175698168L.toInt()
        val log = ConnectionLog.log
        if (log.isDebugEnabled) {
            log.debug(tag + decryptString(-1641127470 - -23366, -1641127470 - -38761, key), null)
        }
        // The nested lifetime is tied to lifetimeDefinition and is handed both to connect and to
        // every completeCreator call.
        val lifetime = lifetimeDefinition.createNested()
        // This is true only when connect returned null. A failed readiness check, a future that
        // was already completed, or a caught exception all yield false.
        val noTransport = try {
            try {
                val endpointLog = ConnectionLog.log
                if (endpointLog.isDebugEnabled) {
                    endpointLog.debug(tag + decryptString(-1641127470 - -23367, 1641127470 - 28820, key) + endpoint.name, null)
                }
                val transport = endpoint.connect(lifetime)
                // The safe call is needed because this info line is written before the null check.
                ConnectionLog.log.info(tag + decryptString(-1641127470 - -23368, 1641127470 - 29368, key) + transport?.name)
                if (transport == null) {
                    val missingLog = ConnectionLog.log
                    if (missingLog.isDebugEnabled) {
                        missingLog.debug(tag + decryptString(-1641127470 - -23369, 1641127470 - 39455, key), null)
                    }
                    // A null transport is never registered and goes straight to completeCreator.
                    CreatorRegistry.completeCreator(pendingCount, registry, future, sessionId, attempt, tag, endpoint, lifetime)
                    true
                } else {
                    // The attempt is set first so the transport already carries it when the
                    // registry sees it.
                    transport.setAttempt(attempt)
                    registry.registerTransport(tag, transport)
                    // This suspends until the registry reports readiness. On false the future is
                    // left untouched and completeCreator is called instead.
                    val succeeded = registry.awaitTransportReady(tag, transport)
                    if (!succeeded) {
                        ConnectionLog.log.info(tag + decryptString(-1641127470 - -23371, 1641127470 - 18641, key) + transport.name + decryptString(-1641127470 - -23372, 1641127470 - 33441, key))
                        CreatorRegistry.completeCreator(pendingCount, registry, future, sessionId, attempt, tag, endpoint, lifetime)
                    } else {
                        ConnectionLog.log.info(tag + decryptString(-1641127470 - -23358, -1641127470 - -23446, key) + transport.name + decryptString(-1641127470 - -23359, 1641127470 - 18872, key))
                        // CompletableFuture.complete returns false when the future was already
                        // completed or cancelled, so at most one transport wins it.
                        val completed = future.complete(transport)
                        val completionLog = ConnectionLog.log
                        if (completionLog.isDebugEnabled) {
                            completionLog.debug(tag + decryptString(-1641127470 - -23360, -1641127470 - -34770, key) + transport.name + decryptString(-1641127470 - -23361, 1641127470 - 37367, key) + completed, null)
                        }
                        if (!completed) {
                            ConnectionLog.log.warn(tag + decryptString(-1641127470 - -23362, 1641127470 - 32821, key) + transport.name + decryptString(-1641127470 - -23363, -1641127470 - -31536, key))
                            // A transport that lost the race has its connection closed before
                            // completeCreator runs.
                            transport.getConnection().close()
                            CreatorRegistry.completeCreator(pendingCount, registry, future, sessionId, attempt, tag, endpoint, lifetime)
                        } else {
                            // On success neither completeCreator is called nor the lifetime
                            // terminated, so the transport stays bound to the nested lifetime.
                            ConnectionLog.log.info(tag + decryptString(-1641127470 - -23364, 1641127470 - 28956, key) + transport.name)
                        }
                    }
                    false
                }
            } catch (e: Throwable) {
                // Any Throwable from connect, registration or the readiness wait is logged with
                // its stack and turned into a normal completeCreator call.
                ConnectionLog.log.debug(tag + decryptString(-1641127470 - -23365, 1641127470 - 23790, key) + endpoint.name + decryptString(-1641127470 - -23350, -1641127470 - -33618, key) + e.message, e)
                CreatorRegistry.completeCreator(pendingCount, registry, future, sessionId, attempt, tag, endpoint, lifetime)
                false
            }
        } catch (e: Throwable) {
            // Logs the end of the loop before the failure propagates.
            val failureLog = ConnectionLog.log
            // Only failures thrown from inside the inner catch block reach here.
            if (failureLog.isDebugEnabled) {
                // These are the same id and seed as the normal closing message, so a rethrown
                // failure logs the same closing text.
                failureLog.debug(tag + decryptString(-1641127470 - -23373, 1641127470 - 34021, key), null)
            }
            throw e
        }
        val closingLog = ConnectionLog.log
        if (closingLog.isDebugEnabled) {
            // An endpoint that returned no transport ends with its own message.
            val message = if (noTransport) {
                decryptString(-1641127470 - -23370, -1641127470 - -31559, key)
            } else {
                decryptString(-1641127470 - -23373, 1641127470 - 34021, key)
            }
            closingLog.debug(tag + message, null)
        }
    }

    companion object {
        /**
         * This is filled once by init and indexed by the slot that decryptString computes.
         */
        private val encodedStrings: Array<String?>
        /**
         * Each slot stays null until its first lookup and then holds the interned decoded string.
         */
        private val decodedStrings: Array<String?>
        /**
         * The table is indexed by the low byte of an encoded string's first char to get the key
         * offset.
         */
        private val CHAR_TABLE = intArrayOf(174, 18, 157, 116, 211, 13, 118, 194, 209, 169, 49, 78, 217, 69, 224, 4, 15, 216, 80, 45, 160, 250, 166, 144, 126, 234, 36, 151, 82, 167, 115, 226, 31, 68, 203, 87, 102, 24, 123, 105, 178, 208, 48, 67, 60, 177, 183, 130, 41, 111, 206, 37, 25, 27, 89, 119, 128, 65, 88, 124, 245, 29, 242, 202, 143, 0, 223, 99, 146, 57, 53, 129, 244, 195, 62, 133, 218, 233, 196, 162, 63, 189, 213, 140, 72, 184, 100, 61, 93, 96, 47, 2, 187, 22, 58, 253, 170, 131, 239, 201, 198, 214, 165, 191, 85, 255, 193, 3, 138, 221, 20, 228, 14, 55, 212, 23, 176, 243, 74, 104, 134, 149, 252, 236, 103, 91, 59, 141, 163, 136, 109, 179, 210, 168, 71, 161, 64, 197, 154, 54, 70, 81, 251, 180, 147, 51, 56, 247, 79, 231, 148, 205, 52, 121, 114, 164, 39, 28, 207, 83, 35, 113, 125, 32, 1, 171, 117, 235, 75, 7, 227, 204, 230, 33, 158, 254, 19, 106, 6, 238, 173, 240, 10, 11, 249, 34, 8, 215, 86, 43, 199, 219, 76, 132, 192, 150, 50, 110, 95, 9, 66, 188, 152, 175, 200, 137, 237, 92, 142, 16, 122, 246, 107, 94, 38, 156, 181, 153, 30, 155, 182, 101, 229, 172, 241, 225, 120, 232, 44, 127, 185, 73, 112, 108, 26, 21, 90, 5, 222, 186, 159, 139, 98, 248, 135, 42, 145, 190, 40, 12, 97, 220, 17, 46, 77)

        init {
            // Each blob holds length-prefixed parts, masked with the blob's key and a seven-step pattern.
            val strings = arrayOfNulls<String>(18)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            // The first part's length is the code of this char. Each later length is read from the
            // char that follows a part.
            var partLength = '\u0015'.code
            var position = -1
            var blobKey = 64
            var lastBlob = false
            while (true) {
                position++
                val chars = blob.substring(position, position + partLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles by index mod 7 and is combined with blobKey. For example,
                    // index 8 gives 8 % 7 = 1, so mask 53, and with blobKey 64 the char is xored
                    // with 64 xor 53 = 117.
                    val mask = when (index % 7) {
                        0 -> 62
                        1 -> 53
                        2 -> 15
                        3 -> 46
                        4 -> 73
                        5 -> 60
                        else -> 24
                    }
                    chars[index] = (chars[index].code xor (blobKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                position += partLength
                // If chars remain, the char right after the part gives the next part's length.
                if (position < blobLength) {
                    partLength = blob[position].code
                } else if (!lastBlob) {
                    blob = ""
                    blobLength = blob.length
                    partLength = '\u0019'.code
                    position = -1
                    blobKey = 126
                    lastBlob = true
                } else {
                    // The loop stops only after the second blob is exhausted.
                    break
                }
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(18)
        }

        // Decodes the string in the slot chosen by id and key once, then serves it from the cache.
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The slot is the low 16 bits of id xor key xor a fixed constant, so a given id and
            // key pair always maps to one slot.
            val slot = (id xor key xor 0xffffafe0.toInt()) and 0xffff
            decodedStrings[slot]?.let { return it }
            val encoded = encodedStrings[slot]!!
            val charArray = encoded.toCharArray()
            // When the low byte falls outside the table, 0x54 is used as the offset.
            val offset = if ((charArray[0].code and 0xff) < CHAR_TABLE.size) CHAR_TABLE[charArray[0].code and 0xff] else 0x54
            val mixed = seed xor key
            // The two running keys come from the low and second bytes of seed xor key, each minus
            // the offset and wrapped into 0..255. For example, a byte of 10 with an offset of 20
            // gives -10, which becomes 246.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) evenKey += 256
            val lower16 = (mixed and 0xffff)
            var oddKey = (lower16 ushr 8) - offset
            if (oddKey < 0) oddKey += 256
            // Even-index chars use evenKey and odd-index chars use oddKey. After each char, its
            // key is rotated right by 3 within eight bits and xored with the decoded char; for
            // example, key 1 becomes (0 or 32) = 32 before that xor.
            for (index in charArray.indices) {
                val c = charArray[index]
                if (index % 2 == 0) {
                    val xored = evenKey xor c.code
                    charArray[index] = xored.toChar()
                    val shifted = (evenKey ushr 3) or (evenKey shl 5)
                    evenKey = (shifted xor charArray[index].code) and 0xFF
                } else {
                    val xored = oddKey xor c.code
                    charArray[index] = xored.toChar()
                    val shifted = (oddKey ushr 3) or (oddKey shl 5)
                    oddKey = (shifted xor charArray[index].code) and 0xFF
                }
            }
            // The result is cached so that later calls with the same slot skip decoding.
            decodedStrings[slot] = String(charArray).intern()
            return decodedStrings[slot]!!
        }

    }
}
