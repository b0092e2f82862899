/*
 * Runs one connection handshake with a remote party whose requests may arrive over several wires.
 * Each connect call records its wire, asks the host for confirmation at most once, and returns a
 * future derived from one shared result. Whatever completes stateFuture settles that result, which
 * pairs a chosen wire (or null) with the state, and every caller's future is resolved against it.
 * For a chosen wire, its flow is watched, and most events end the lifetime, which makes the host
 * terminate this handshake.
 */
package com.jetbrains.rdserver.handshake

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.g.M
import com.intellij.platform.split.connection.g.Q
import com.intellij.platform.split.connection.g.R
import com.intellij.platform.split.connection.g.Y
import com.intellij.platform.split.connection.g.j
import com.jetbrains.rd.platform.util.delayFuture
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.session.ConnectionHost
import com.jetbrains.rdserver.session.ConnectionSettings
import java.time.Duration
import java.util.ArrayList
import java.util.concurrent.CompletableFuture
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Pair

class ConnectionHandshake(private val host: ConnectionHost, private val settings: ConnectionSettings, private val guestMode: Boolean)
{
    companion object {
        // Keys applied by character position while reading the encoded string blocks
        private val BLOCK_KEYS = intArrayOf(59, 122, 41, 79, 20, 123, 82)

        // Start key chosen by the low byte of an entry's first character
        private val CHAR_KEYS = intArrayOf(
            57, 17, 217, 147, 231, 205, 102, 160, 162, 107, 176, 85, 163, 27, 98, 5,
            62, 42, 174, 25, 177, 72, 182, 175, 29, 92, 152, 124, 209, 213, 88, 123,
            243, 8, 14, 9, 120, 76, 40, 125, 103, 129, 111, 204, 170, 216, 54, 44,
            165, 143, 227, 41, 131, 189, 195, 140, 50, 47, 93, 105, 138, 13, 101, 86,
            126, 188, 208, 172, 4, 48, 148, 178, 233, 38, 55, 226, 82, 228, 34, 0,
            198, 2, 80, 113, 95, 238, 91, 39, 53, 7, 155, 18, 200, 224, 252, 63,
            218, 37, 249, 169, 46, 106, 179, 214, 75, 229, 194, 127, 16, 118, 11, 134,
            180, 35, 219, 223, 115, 74, 112, 142, 144, 253, 192, 69, 117, 43, 164, 222,
            130, 167, 94, 191, 116, 154, 168, 51, 59, 206, 225, 161, 6, 149, 242, 185,
            60, 89, 234, 19, 190, 52, 77, 31, 15, 65, 196, 32, 58, 236, 97, 212,
            84, 73, 22, 201, 230, 210, 244, 83, 254, 187, 239, 241, 87, 56, 157, 122,
            21, 96, 24, 90, 171, 240, 108, 45, 1, 193, 28, 36, 23, 121, 49, 132,
            100, 199, 207, 156, 78, 255, 70, 203, 158, 211, 186, 67, 221, 81, 151, 133,
            114, 183, 61, 145, 173, 135, 139, 26, 232, 245, 181, 71, 137, 128, 3, 10,
            30, 66, 68, 159, 202, 104, 215, 184, 153, 136, 12, 99, 110, 141, 251, 64,
            109, 33, 20, 150, 220, 166, 119, 146, 197, 79, 250, 248, 246, 247, 235, 237
        )

        /**
         * encodedStrings holds the 22 table entries filled in by the init block; decodedStrings
         * caches each decoded text at the same index and stays null until first use.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>

        init {
            val strings = arrayOfNulls<String>(22)
            var count = 0
            var data = ""
            var dataLength = data.length
            var partLength = 17
            var position = -1
            var key = 45
            var lastBlock = false
            // Each block is a sequence of parts, every part followed by the length of the next one
            while (true) {
                position++
                val chars = data.substring(position, position + partLength).toCharArray()
                var index = 0
                do {
                    chars[index] = (chars[index].code xor (key xor BLOCK_KEYS[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                // Entries are stored in reading order, so a string's slot is fixed by its place in
                // the blocks; more than 22 parts would overflow the array.
                strings[count++] = String(chars).intern()
                position += partLength
                if (position < dataLength) {
                    partLength = data[position].code
                    continue
                }
                if (lastBlock) {
                    break
                }
                data = ""
                dataLength = data.length
                partLength = '$'.code
                position = -1
                key = 64
                lastBlock = true
            }
            encodedStrings = strings
            decodedStrings = arrayOfNulls(22)
        }

        private val logger = Logger.getInstance(ConnectionHandshake::class.java)

        // Decodes an entry of the string table once and caches it
        private fun decryptString(first: Int, second: Int, seed: Int): String {
            val index = (first xor seed xor 0x261) and 0xffff
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()
                val shift = CHAR_KEYS[chars[0].code and 0xff]
                val mixed = second xor seed
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate running keys. After each character, its key
                // is rotated right by 3 within 8 bits and XORed with the just-decoded character.
                // So each character depends on every earlier character of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decodedStrings[index] = String(chars).intern()
            }
            return decodedStrings[index]!!
        }
    }

    private val remoteName = settings.remoteName
    private val localName = settings.localName

    private val lifetime = LifetimeDefinition()

    /**
     * Handed to the host's confirmation request; its completion is what drives the result.
     */
    private val stateFuture = CompletableFuture<HandshakeState>()

    /**
     * Pairs the chosen wire with the final state. The wire is null for DECLINED and
     * ALREADY_CONNECTED, meaning the outcome applies to every caller.
     */
    private val resultFuture = CompletableFuture<Pair<R?, HandshakeState>>()
    /**
     * currentWire is the first trusted wire seen, while wires keeps every wire passed to connect
     * in arrival order.
     */
    private var currentWire: R? = null
    private val wires = ArrayList<R>()

    /**
     * Guards requestConfirmation so only the first caller's settings and wire reach the host, even
     * when connects race.
     */
    private val confirmationRequested = AtomicBoolean()

    init {
        // With no trusted wire yet, completion waits 2 seconds. During that wait, a trusted wire
        // arriving through connect sees stateFuture done and completes first, and the delayed
        // completeWith then returns early.
        stateFuture.thenAccept { state ->
            when (state) {
                HandshakeState.DECLINED, HandshakeState.ALREADY_CONNECTED -> resultFuture.complete(null to state)
                else -> if (currentWire == null) {

                    // No wire chosen yet: complete after a short delay
                    delayFuture(Duration.ofSeconds(2)).thenAccept {
                        completeWith(state!!)
                    }
                } else {

                    completeWith(state!!)
                }
            }
        }
        // Ending the lifetime, from terminate or a flow event, leads to host.terminate(this).
        lifetime.onTermination { onTerminated() }
        // Once a decision exists, the chosen wire's flow is subscribed for the handshake's
        // lifetime.
        resultFuture.handle { decision, e -> adviseFlow(decision, e) }
    }

    fun getHost(): ConnectionHost {
        return host
    }

    fun getSettings(): ConnectionSettings {
        return settings
    }

    fun getRemoteName(): String {
        return remoteName
    }

    fun getLocalName(): String {
        return localName
    }

    /**
     * Also ends the lifetime the flow subscription is bound to.
     */
    fun terminate() {
        lifetime.terminate()
    }

    /**
     * First completion wins: later calls from the delayed path or from connect return without
     * changing the result.
     */
    private fun completeWith(state: HandshakeState) {
        val seed = 65664773126944L

        if (resultFuture.isDone) {

            return
        }

        // Falls back to the earliest wire added. This relies on connect having added at least one
        // wire, since first() throws on an empty list.
        val wire = currentWire ?: wires.first()

        if (logger.isDebugEnabled) {
            logger.debug(decryptString(-981845370 - 16707, 981845370 + 30279, seed.toInt()) + wire.G()
                    + decryptString(-981845370 - 16708, 981845370 + 36296, seed.toInt()) + remoteName, null)
        }

        resultFuture.complete(wire to state)
    }

    private fun requestConfirmation(connectionSettings: ConnectionSettings, wire: R) {

        // Only the caller that flips the flag from false to true asks the host.
        if (confirmationRequested.compareAndSet(
                false,
                true
            )
        ) {

            host.askForConfirmationIfNeeded(remoteName, connectionSettings, wire, stateFuture)
        }
    }

    /**
     * True only when every call in the G().G().g() chain yields a value and the last is true; any
     * null gives false.
     */
    private fun isTrusted(wire: R): Boolean {
        return wire.G()?.G()?.g() == true
    }

    /**
     * For example, untrusted wire A arrives, then trusted wire B, both before the state. B becomes
     * currentWire, ACCEPTED yields (B, ACCEPTED), and A's future resolves to DECLINED while B's
     * resolves to ACCEPTED.
     */
    fun connect(wire: R, connectionSettings: ConnectionSettings): CompletableFuture<M> {
        val seed = 3519916459364L

        // A trusted wire becomes the current wire if none was chosen yet
        if (isTrusted(wire) && currentWire == null) {

            if (logger.isDebugEnabled) {
                logger.debug(decryptString(-1956744030 + 21089, 1956744030 - 34110, seed.toInt()) + wire.G()
                        + decryptString(-1956744030 + 21088, 1956744030 - 9085, seed.toInt()), null)
            }

            currentWire = wire

            // The state came before this trusted wire, for instance during the 2-second wait, so
            // the result is completed now with this wire.
            if (stateFuture.isDone) {

                if (logger.isDebugEnabled) {
                    logger.debug(decryptString(-1956744030 + 21099, -1956744030 + 28278, seed.toInt()) + stateFuture.get(), null)
                }

                completeWith(stateFuture.get())
            }
        }

        // Added after the trusted check, so a wire can be current before it appears in wires.
        synchronized(wires) {

            wires.add(wire)
        }

        if (logger.isDebugEnabled) {
            logger.debug(decryptString(-1956744030 + 21101, -1956744030 + 13190, seed.toInt()) + wire.G()
                    + decryptString(-1956744030 + 21100, 1956744030 - 26967, seed.toInt()) + remoteName, null)
        }

        requestConfirmation(connectionSettings, wire)

        // Each caller gets its own mapping of the shared result, judged against its own wire.
        return resultFuture.handle { decision, e -> resolveDecision(wire, decision, e) }
    }

    /**
     * Y.K and Q.K are ignored; any other event ends the handshake.
     */
    private fun onFlowEvent(flowEvent: j) {

        if (flowEvent == Y.K) {

            return
        }

        if (flowEvent == Q.K) {

            return
        }

        lifetime.terminate()
    }

    private fun onTerminated() {
        val seed = 93662259901944L

        if (logger.isDebugEnabled) {
            logger.debug(decryptString(1908117060 - 38573, -1908117060 + 46905, seed.toInt()) + remoteName
                    + decryptString(1908117060 - 38574, 1908117060 - 39156, seed.toInt()), null)
        }

        host.terminate(this)
    }

    /**
     * A null wire, or a wire whose G() is null, ends the lifetime at once, and that call's return
     * value becomes the result. The exception argument is not examined.
     */
    private fun adviseFlow(decision: Pair<R?, HandshakeState>, e: Throwable?): Any {

        val r = decision.component1() ?: return lifetime.terminate()
        val flow = r.G()
            ?: return lifetime.terminate()

        flow.advise(lifetime.lifetime) {

            onFlowEvent(it)
        }
        return Unit
    }

    /**
     * A null wire in the decision applies the state to every caller. For example,
     * ALREADY_CONNECTED gives GUEST_LIMIT_REACHED to all wires.
     */
    private fun resolveDecision(wire: R, s: Pair<R?, HandshakeState>, e: Throwable?): M {
        val seed = 58690337144668L

        val (r, state) = s

        if (logger.isDebugEnabled) {
            logger.debug(decryptString(-390981810 + 26078, -390981810 - 2165, seed.toInt()) + wire.G()
                    + decryptString(-390981810 + 26081, -390981810 + 5701, seed.toInt()) + r?.G()
                    + decryptString(-390981810 + 26080, 390981810 - 10138, seed.toInt()) + state, null)
        }

        // Identity comparison: only the exact wire object chosen counts as the target.
        val targetsWire = r === wire || r == null

        if (logger.isDebugEnabled) {
            logger.debug(decryptString(-390981810 + 26075, 390981810 - 22985, seed.toInt()) + targetsWire, null)
        }

        // The decision was made for another wire
        if (!targetsWire) {

            return M.DECLINED

        }
        // The when covers all four states exhaustively, so a new HandshakeState needs a branch
        // here.
        return when (state) {

            HandshakeState.DECLINED -> M.USER_DECLINED
            HandshakeState.ALREADY_CONNECTED -> M.GUEST_LIMIT_REACHED
            HandshakeState.ACCEPTED -> M.ACCEPTED
            HandshakeState.PASSWORD_REQUIRED -> M.PASSWORD_REQUIRED
        }
    }
}
