/*
 * Routes browser queries, received as RdCefQuery model objects, to registered
 * CefMessageRouterHandler instances and returns an RdCefQueryResponse. handleQuery asks the
 * handlers in list order, gives each a fresh CompletableCefQueryCallback, and suspends on the
 * first handler whose onQuery returns true. While it waits, the callback is kept in
 * pendingQueries, where removeHandler and cancelPending can cancel it. Cancellation leads to
 * onQueryCanceled on that handler and then either a rethrow or a failure response. Log texts and
 * cancel reasons come from a string table that the companion object unpacks once and decodes
 * lazily.
 */
package com.jetbrains.rdserver.cef

import com.intellij.openapi.diagnostic.logger
import com.intellij.util.containers.MultiMap
import com.jetbrains.rd.ide.model.RdCefQuery
import com.jetbrains.rd.ide.model.RdCefQueryFailure
import com.jetbrains.rd.ide.model.RdCefQueryResponse
import org.cef.browser.CefBrowser
import org.cef.browser.CefMessageRouter
import org.cef.handler.CefMessageRouterHandler
import java.util.concurrent.CancellationException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Shared debug logger for this class; the log helper below builds messages only when debug output
 * is enabled.
 */
internal val LOG = logger<BackendCefMessageRouter>()

/**
 * The config goes to the superclass unchanged, while handlers and pending queries are tracked only
 * in this class's own collections.
 */
class BackendCefMessageRouter(config: CefMessageRouter.CefMessageRouterConfig?) : CefMessageRouter(config) {
    /** Copy-on-write list of current message handlers. */
    private val handlers = CopyOnWriteArrayList<CefMessageRouterHandler>()

    /** [MultiMap] of pending queries: handler => callbacks. */
    private val pendingQueries = MultiMap<CefMessageRouterHandler, CompletableCefQueryCallback>()

    // Intentionally empty, so disposing neither clears the handler list nor cancels pending
    // callbacks.
    override fun dispose() {
    }

    // With first set, the handler goes to index 0 and handleQuery consults it before all others;
    // duplicates are not checked, so a handler added twice is asked twice, and the result is
    // always true.
    override fun addHandler(handler: CefMessageRouterHandler, first: Boolean): Boolean {
        if (first) {
            this.handlers.add(0, handler)
        } else {
            this.handlers.add(handler)
        }
        return true
    }

    override fun removeHandler(handler: CefMessageRouterHandler): Boolean {
        // CopyOnWriteArrayList.remove drops only the first occurrence of the handler.
        val removed = this.handlers.remove(handler)

        if (removed) {
            // The MultiMap is guarded by its own monitor because handleQuery adds and removes
            // entries from other threads.
            synchronized(this.pendingQueries) {
                // Callbacks are only cancelled here; handleQuery's finally block removes them from
                // the map.
                this.pendingQueries.get(handler).forEach {
                    it.cancel(decodeString(519168270 - 3666, 519168270 - 15630, 7873194228051L.toInt()))
                }
            }
        }

        return removed
    }

    override fun cancelPending(browser: CefBrowser?, handler: CefMessageRouterHandler?) {
        synchronized(this.pendingQueries) {
            // A null handler matches every key and a null browser matches every callback, so
            // cancelPending(null, h) cancels all of h's pending callbacks in every browser.
            this.pendingQueries.entrySet().forEach { (key: CefMessageRouterHandler, value: MutableCollection<CompletableCefQueryCallback>) ->
                (if (handler != null) value.takeIf { handler == key } else value)?.forEach { callback ->
                    if (browser == null || browser == callback.browser) {
                        callback.cancel(decodeString(-335277060 - -15738, -335277060 - -16569, 40376652298908L.toInt()))
                    }
                }
            }
        }
    }

    /**
     * Passes the query to the registered handlers and waits for the response of the first handler that accepts it.
     *
     * @param browser
     * @param query   to respond
     */
    suspend fun handleQuery(browser: CefBrowser, query: RdCefQuery): RdCefQueryResponse {
        // The message lambda runs only when debug logging is on, so the concatenation costs
        // nothing otherwise.
        log(browser, query) {
            decodeString(-1206630420 + -(-4990).toChar().code, 1206761490 - (-16349).toChar().code, 55687339274381L.toInt()) +
                query.persistent +
                decodeString(-1206630420 + -(-4993).toChar().code, -1206761490 - -(-8870).toChar().code, 55687339274381L.toInt()) +
                query.request + ""
        }
        // The frame is converted once and reused for both onQuery and onQueryCanceled.
        val frame = query.frame.fromModel()

        // Iteration works on a snapshot of the copy-on-write list, so handlers added or removed
        // concurrently do not disturb this loop.
        for (currentHandler in this.handlers) {
            // Each handler gets its own callback that receives the response.
            val callback = CompletableCefQueryCallback(browser)
            // A false result means the handler declined; its callback is dropped and the next
            // handler is tried.
            if (currentHandler.onQuery(
                    browser,
                    frame,
                    query.queryId,
                    query.request,
                    query.persistent,
                    callback
                )
            ) {
                log(browser, query) {
                    decodeString(573824460 - 8324, 573824460 - 9958, 121659817432745L.toInt()) + currentHandler
                }

                // The callback is registered only after acceptance, so cancelPending and
                // removeHandler reach only queries that a handler owns.
                synchronized(this.pendingQueries) {
                    this.pendingQueries.putValue(currentHandler, callback)
                }

                // Suspends until the callback completes; no handler after the accepting one is
                // ever consulted.
                val response = try {
                    callback.await()
                } catch (e: CancellationException) {
                    // Coroutine cancellation is reported to the handler and then rethrown, so the
                    // caller's cancellation still proceeds.
                    currentHandler.onQueryCanceled(browser, frame, query.queryId)
                    log(browser, query) {
                        decodeString(923388150 + 29578, 923388150 + 18862, 73620957828962L.toInt())
                    }
                    throw e
                } catch (e: OurCancellationException) {
                    // A cancellation from the router side becomes failure code -1 carrying the
                    // exception message instead of propagating.
                    currentHandler.onQueryCanceled(browser, frame, query.queryId)
                    log(browser, query) {
                        decodeString(-1650695580 + -(-7772).toChar().code, 1650695580 + 30266, 62756411386659L.toInt()) + e.message
                    }
                    return RdCefQueryFailure(-1, e.message)
                } finally {
                    // Removes exactly this callback whatever the outcome, so finished queries
                    // neither linger in the map nor get cancelled later.
                    synchronized(this.pendingQueries) {
                        this.pendingQueries.remove(currentHandler, callback)
                    }
                }

                log(browser, query) {
                    decodeString(-83622660 + -(-10663).toChar().code, 83622660 + (-1497).toChar().code, 62096553477471L.toInt()) + response
                }
                return response
            }
        }

        // Reached when the handler list is empty or every handler declined; the failure has code
        // -1 and no message.
        log(browser, query) {
            decodeString(-1243854300 - 32486, 1243854300 + (-16691).toChar().code, 40388628570307L.toInt())
        }
        return RdCefQueryFailure(-1, null)
    }

    // Each debug line is prefixed with the browser identifier and the query id so concurrent
    // queries can be told apart.
    private fun log(browser: CefBrowser, query: RdCefQuery, messageProvider: () -> String) {
        if (LOG.isDebugEnabled) {
            val id = browser.identifier
            val queryId = query.queryId
            val message = messageProvider()
            val key = 128364406668824L.toInt()
            LOG.debug(
                decodeString(719050020 + (-32552).toChar().code, -719050020 + -(-31333).toChar().code, key) + id +
                    decodeString(719050020 + (-32551).toChar().code, -719050020 + -(-23603).toChar().code, key) + queryId +
                    decodeString(719050020 + (-32550).toChar().code, 719050020 + 20986, key) + message
            )
        }
    }

    private companion object {
        /** Keys applied while unpacking the packed string table. */
        private val PACK_KEYS = intArrayOf(35, 52, 125, 33, 122, 9, 81)

        /** Start key of a string, chosen by the low byte of its first char. */
        private val CHAR_KEYS = intArrayOf(
            39, 167, 128, 127, 19, 67, 123, 246, 255, 3,
            107, 0, 218, 254, 76, 147, 244, 139, 72, 199,
            46, 235, 213, 150, 9, 16, 196, 53, 224, 37,
            26, 41, 155, 102, 164, 197, 55, 253, 7, 179,
            111, 180, 84, 8, 145, 68, 99, 210, 49, 5,
            71, 154, 169, 83, 201, 238, 103, 186, 142, 97,
            247, 63, 151, 91, 17, 198, 13, 176, 133, 225,
            105, 228, 60, 245, 215, 82, 190, 31, 58, 173,
            156, 65, 64, 221, 21, 178, 104, 195, 66, 241,
            75, 131, 45, 33, 200, 126, 162, 12, 87, 159,
            80, 88, 74, 125, 28, 217, 227, 129, 106, 239,
            2, 212, 69, 229, 117, 77, 138, 170, 86, 158,
            11, 232, 116, 73, 209, 222, 40, 214, 191, 240,
            137, 22, 94, 100, 24, 70, 48, 149, 36, 59,
            109, 237, 15, 85, 168, 114, 51, 1, 18, 226,
            120, 62, 144, 29, 187, 181, 32, 30, 54, 252,
            90, 10, 96, 112, 207, 134, 250, 188, 108, 165,
            132, 157, 141, 115, 118, 231, 211, 223, 251, 4,
            43, 148, 34, 44, 52, 25, 136, 185, 119, 233,
            183, 152, 146, 92, 242, 205, 130, 95, 192, 172,
            57, 61, 243, 20, 204, 124, 78, 38, 6, 206,
            135, 143, 175, 171, 216, 50, 194, 14, 202, 113,
            182, 166, 203, 42, 248, 23, 161, 101, 184, 153,
            35, 208, 220, 174, 121, 160, 56, 79, 236, 249,
            219, 98, 89, 122, 140, 230, 93, 110, 81, 47,
            193, 163, 234, 189, 27, 177
        )

        /**
         * Both arrays have 18 slots; init fills encodedStrings once, and decodedStrings caches
         * each result of decodeString.
         */
        private val encodedStrings = arrayOfNulls<String>(18)
        private val decodedStrings = arrayOfNulls<String>(18)

        init {
            // The first call fills slots from 0 and returns the next free slot, and the second
            // call continues from there with its own first length and key.
            val count = unpackStrings("", 7, 46, 0)
            unpackStrings("", 17, 81, count)
        }

        /**
         * Splits [data] into chunks, the first of [firstLength] chars and each further one
         * prefixed by its length char, and stores them unmasked with [key].
         */
        private fun unpackStrings(data: String, firstLength: Int, key: Int, start: Int): Int {
            // position starts at -1 and is incremented at the top of each pass, so the first chunk
            // starts at 0 and each later chunk skips its length char.
            var count = start
            var length = firstLength
            var position = -1
            while (true) {
                position++
                val chars = data.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // The mask cycles through PACK_KEYS; for example, char index 8 uses
                    // PACK_KEYS[1] xor key.
                    chars[index] = (chars[index].code xor (key xor PACK_KEYS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                encodedStrings[count++] = String(chars).intern()
                position += length
                if (position >= data.length) {
                    return count
                }
                // The char right after a chunk gives the next chunk's length; with firstLength 7,
                // chars 0..6 form the first chunk and data[7] holds the second chunk's length.
                length = data[position].code
            }
        }

        fun decodeString(id: Int, seed: Int, key: Int): String {
            // The low 16 bits of id xor key xor 0x2bec select the table slot, so callers must pass
            // values that land in 0..17.
            val index = (id xor key xor 0x2bec) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                // CHAR_KEYS has 256 entries, so the low byte of the first encoded char always
                // indexes it.
                val shift = CHAR_KEYS[chars[0].code and 0xff]
                val mixed = seed xor key
                // Even positions use the low byte of seed xor key and odd positions the next byte,
                // each reduced by shift and wrapped into 0..255; for example, 10 - 20 becomes 246.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by 3 within 8 bits and then mixed with the
                        // just-decoded char, so each char depends on the previous one of the same
                        // parity; for example, key 1 rotates to 32.
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // The interned result is cached, so later calls with the same index return it
                // without decoding again.
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }
}
