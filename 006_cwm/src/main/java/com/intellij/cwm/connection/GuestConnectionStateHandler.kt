/*
 * Reacts to guest connection state changes by showing the dialog that fits how a session ended and
 * then terminating the connection. onConnectionStateChanged turns a Declined state into a
 * Terminated one through toTerminated and hands it to applyConnectionState, while a Terminated
 * state goes to handleTerminated. handleTerminated moves to the EDT under any modality and calls
 * showConnectionDialog with terminate(exitCode) as the close callback. Message keys and the client
 * tag prefix come from decrypt, which decodes entries of a companion string table on first use and
 * caches them.
 */
package com.intellij.cwm.connection

import com.intellij.cwm.frontend.notifications.GuestNotifications
import com.intellij.cwm.plugin.common.CodeWithMeCommonBundle
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.connection.ConnectionCode
import com.jetbrains.thinclient.connection.decline.DeclineReasonMessage
import com.jetbrains.thinclient.connection.state.ConnectionStateHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Connection state handler for the guest side; the scope is handed unchanged to the base class.
 */
class GuestConnectionStateHandler(scope: CoroutineScope) : ConnectionStateHandler(scope) {
    /**
     * Computed once at construction, so a current client session must already exist when the
     * handler is created; the tag is a decoded prefix followed by that session's client id.
     */
    private val clientTag = decrypt(1340386977, -1340378929, -1340393467) +
        ClientSessionsUtil.getCurrentSession(application).clientId.value

    /**
     * Returns the cached tag, so it keeps the client id captured at construction even if the
     * current session changes later.
     */
    override fun getClientTag(): String = clientTag

    /**
     * Only Declined and Terminated states are acted on; every other state kind is ignored here.
     */
    override suspend fun onConnectionStateChanged(state: ConnectionStateKind) {
        when (state) {
            is ConnectionStateKind.Declined -> applyConnectionState(state.toTerminated())
            is ConnectionStateKind.Terminated -> handleTerminated(state.exitCode, state.message)
            else -> {}
        }
    }

    // Shows the matching dialog on the EDT, whatever modality is active.
    suspend fun handleTerminated(exitCode: Int, message: String?) {
        // Passing terminate(exitCode) as onClose means termination waits for the user to close the
        // dialog, except for codes that invoke onClose directly or never invoke it.
        withContext(Dispatchers.EDT + ModalityState.any().asContextElement()) {
            showConnectionDialog(toConnectionCode(exitCode), message) { terminate(exitCode) }
        }
    }

    /**
     * Must run on the EDT, which handleTerminated guarantees; onClose defaults to null, in which
     * case no callback runs after any dialog.
     */
    private fun showConnectionDialog(connectionCode: ConnectionCode, message: String?, onClose: (() -> Unit)? = null) {
        ThreadingAssertions.assertEventDispatchThread()
        when (connectionCode) {
            // Normal closures show nothing and never call onClose, so terminate is not reached
            // from this path.
            ConnectionCode.NORMAL_CLOSURE, ConnectionCode.NORMAL -> {}
            // Relay closure and host disconnect skip any dialog and call onClose at once.
            ConnectionCode.CLOSED_BY_RELAY, ConnectionCode.HOST_DISCONNECT -> onClose?.invoke()
            ConnectionCode.MISSING_ACCOUNT -> GuestNotifications.showGuestLimitReachedDialog(onClose = onClose)
            ConnectionCode.INTERNAL_SERVER_ERROR -> {
                Messages.showErrorDialog(PlatformFrontendSplitBundle.message(decrypt(284753907, -284751229, -284726955)),
                    PlatformFrontendSplitBundle.message(decrypt(284753908, -284751466, -284726955)))
                // Messages.showErrorDialog is modal, so onClose runs only after the user dismisses
                // it.
                onClose?.invoke()
            }

            ConnectionCode.RELAY_CONNECTION_LIMIT_EXCEEDED -> GuestNotifications.showNoRetriesLeftDialog(onClose = onClose)
            // A host-not-found code requires a message; a null message throws
            // IllegalArgumentException instead of showing a dialog.
            ConnectionCode.HOST_NOT_FOUND -> GuestNotifications.showSessionNotFoundDialog(requireNotNull(message) { decrypt(284753909, 284734919, -284726955) }, onClose = onClose)
            ConnectionCode.CONNECTION_DECLINED -> GuestNotifications.showCwmConnectionDeclinedDialog(message, onClose = onClose)
            ConnectionCode.GUEST_LIMIT_REACHED -> GuestNotifications.showFreeSessionEndedDialog(onClose = onClose)
            ConnectionCode.KICKED_FROM_SESSION -> GuestNotifications.showKickedByHostDialog(onClose = onClose)
            // This dialog takes the callback as onCancel rather than onClose.
            ConnectionCode.HOST_EXIT -> GuestNotifications.showSessionEndedByHostDialog(message = message, onCancel = onClose)
            ConnectionCode.OTHER_CONTROLLER_LAUNCHED -> GuestNotifications.showCwmHostExitingDialog(message = message, onClose = onClose)
            // A null message falls back to a bundle text so the error dialog always has something
            // to show.
            ConnectionCode.RELAY_UNSUPPORTED_VERSION, ConnectionCode.UNKNOWN_SERVER_ERROR -> GuestNotifications.showCwmErrorDialog(
                message = message ?: CodeWithMeCommonBundle.message(decrypt(284753910, -284729810, -284726955)),
                onClose = onClose
            )
            else -> error(getClientTag() + decrypt(284753911, -284747466, -284726955) + connectionCode)
        }
    }

    /**
     * Maps the four handled decline reasons to a ConnectionCode and the text from
     * DeclineReasonMessage; any other reason throws IllegalStateException.
     */
    private fun ConnectionStateKind.Declined.toTerminated(): ConnectionStateKind.Terminated {
        val (type, message) = when (reason) {
            ConnectionDeclineReason.UserDeclined -> ConnectionCode.CONNECTION_DECLINED to DeclineReasonMessage(ConnectionDeclineReason.UserDeclined).text()
            ConnectionDeclineReason.GuestLimitReached -> ConnectionCode.GUEST_LIMIT_REACHED to DeclineReasonMessage(ConnectionDeclineReason.GuestLimitReached).text()
            ConnectionDeclineReason.OtherControllerLaunched -> ConnectionCode.OTHER_CONTROLLER_LAUNCHED to DeclineReasonMessage(ConnectionDeclineReason.OtherControllerLaunched).text()
            ConnectionDeclineReason.HostExit -> ConnectionCode.HOST_EXIT to DeclineReasonMessage(ConnectionDeclineReason.HostExit).text()
            else -> error(decrypt(-1504253745, -1504278533, 1504280162) + reason)
        }
        // The code is turned back into a numeric exit code so the result flows through the same
        // handleTerminated path as a real termination.
        return ConnectionStateKind.Terminated(type.exitCode(), message)
    }

    /**
     * Holds the string table and the decoding helpers shared by every decrypt call in this class.
     */
    companion object {
        // Encoded string table used by the messages of this class.
        private val encryptedStrings: Array<String?>
        /**
         * Cache parallel to encryptedStrings; a slot stays null until decrypt first decodes that
         * index.
         */
        private val decryptedStrings: Array<String?>

        /**
         * Both unpack calls fill one nine-slot array, the second starting at the count returned by
         * the first so their entries sit back to back.
         */
        init {
            val strings = arrayOfNulls<String>(9)
            val count = unpackStrings("", '\u0002'.code, 102, strings, 0)
            unpackStrings("", '\u001e'.code, 45, strings, count)
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(9)
        }

        // Splits a blob of length-prefixed segments and unmasks each segment.
        private fun unpackStrings(blob: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
            // count advances once per segment and is returned so a later call can continue filling
            // at the next free slot.
            var count = start
            var length = firstLength
            var position = 0
            // The first segment's length comes from firstLength; each later segment's length is
            // read from the char just before it.
            do {
                val chars = blob.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // The mask cycles with period seven over the position in the segment, for
                    // example index 9 gives 9 % 7 = 2 and mask 43.
                    val mask = when (index % 7) {
                        0 -> 109
                        1 -> 92
                        2 -> 43
                        3 -> 103
                        4 -> 120
                        5 -> 81
                        else -> 101
                    }
                    // Each char is XORed with key XOR mask, so the same char value at different
                    // positions can produce different output.
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                into[count++] = String(chars).intern()
                position += length
                // Stops when the position reaches the end of the blob; otherwise the next char is
                // consumed as the following segment's length.
                val more = position < blob.length
                if (more) {
                    length = blob[position].code
                    position++
                }
            } while (more)
            return count
        }

        /**
         * Decodes lazily: the three arguments select an index and seed the keys, and each index is
         * decoded only once, then served from decryptedStrings.
         */
        private fun decrypt(selector: Int, seed: Int, key: Int): String {
            // Only the low 16 bits of the XORed values form the index, which must fall inside the
            // nine-slot tables.
            val index = (selector xor key xor 0xffff96a5.toInt()) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The first char's low byte picks a shift from charShift, and that shift is
                // subtracted from both keys.
                val shift = charShift(chars[0].code and 0xff)
                val mixed = seed xor key
                // The low byte of seed XOR key drives even positions and the next byte drives odd
                // ones; a negative result wraps, for example 10 - 57 = -47 becomes 209.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) evenKey += 256
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) oddKey += 256
                for (position in chars.indices) {
                    if (position % 2 == 0) {
                        chars[position] = (chars[position].code xor evenKey).toChar()
                        // The key is rotated right by three bits within a byte, then XORed with
                        // the char just decoded, so the key stream depends on earlier output; for
                        // example key 1 rotates to 32.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
                    } else {
                        chars[position] = (chars[position].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
                    }
                }
                // Interning the result lets repeated lookups share one String instance.
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }

        /**
         * Input is already masked to 0..255, so the else branch is reached only for 255.
         */
        private fun charShift(value: Int): Int = when (value) {
            0 -> 171; 1 -> 64; 2 -> 162; 3 -> 152; 4 -> 8; 5 -> 66; 6 -> 124; 7 -> 214
            8 -> 186; 9 -> 174; 10 -> 57; 11 -> 89; 12 -> 1; 13 -> 144; 14 -> 192; 15 -> 149
            16 -> 69; 17 -> 141; 18 -> 255; 19 -> 115; 20 -> 205; 21 -> 79; 22 -> 72; 23 -> 201
            24 -> 104; 25 -> 107; 26 -> 65; 27 -> 135; 28 -> 165; 29 -> 137; 30 -> 98; 31 -> 30
            32 -> 0; 33 -> 167; 34 -> 206; 35 -> 16; 36 -> 246; 37 -> 99; 38 -> 148; 39 -> 190
            40 -> 45; 41 -> 121; 42 -> 208; 43 -> 10; 44 -> 168; 45 -> 175; 46 -> 163; 47 -> 15
            48 -> 204; 49 -> 153; 50 -> 169; 51 -> 24; 52 -> 108; 53 -> 213; 54 -> 81; 55 -> 242
            56 -> 12; 57 -> 46; 58 -> 209; 59 -> 224; 60 -> 31; 61 -> 154; 62 -> 234; 63 -> 84
            64 -> 160; 65 -> 70; 66 -> 111; 67 -> 112; 68 -> 241; 69 -> 117; 70 -> 129; 71 -> 170
            72 -> 9; 73 -> 198; 74 -> 76; 75 -> 37; 76 -> 244; 77 -> 189; 78 -> 243; 79 -> 110
            80 -> 161; 81 -> 109; 82 -> 248; 83 -> 240; 84 -> 4; 85 -> 101; 86 -> 32; 87 -> 210
            88 -> 36; 89 -> 63; 90 -> 105; 91 -> 128; 92 -> 164; 93 -> 83; 94 -> 177; 95 -> 18
            96 -> 74; 97 -> 157; 98 -> 90; 99 -> 44; 100 -> 156; 101 -> 182; 102 -> 151; 103 -> 142
            104 -> 92; 105 -> 20; 106 -> 231; 107 -> 87; 108 -> 88; 109 -> 62; 110 -> 239; 111 -> 166
            112 -> 56; 113 -> 146; 114 -> 132; 115 -> 40; 116 -> 181; 117 -> 100; 118 -> 225; 119 -> 216
            120 -> 93; 121 -> 27; 122 -> 195; 123 -> 118; 124 -> 220; 125 -> 47; 126 -> 252; 127 -> 123
            128 -> 207; 129 -> 230; 130 -> 95; 131 -> 138; 132 -> 26; 133 -> 185; 134 -> 133; 135 -> 54
            136 -> 235; 137 -> 217; 138 -> 219; 139 -> 14; 140 -> 22; 141 -> 35; 142 -> 7; 143 -> 49
            144 -> 3; 145 -> 188; 146 -> 53; 147 -> 102; 148 -> 86; 149 -> 245; 150 -> 215; 151 -> 29
            152 -> 75; 153 -> 196; 154 -> 191; 155 -> 155; 156 -> 21; 157 -> 131; 158 -> 33; 159 -> 238
            160 -> 197; 161 -> 73; 162 -> 23; 163 -> 96; 164 -> 94; 165 -> 78; 166 -> 39; 167 -> 122
            168 -> 55; 169 -> 67; 170 -> 19; 171 -> 211; 172 -> 77; 173 -> 223; 174 -> 6; 175 -> 194
            176 -> 200; 177 -> 48; 178 -> 127; 179 -> 159; 180 -> 85; 181 -> 173; 182 -> 254; 183 -> 226
            184 -> 134; 185 -> 176; 186 -> 178; 187 -> 34; 188 -> 42; 189 -> 2; 190 -> 184; 191 -> 97
            192 -> 158; 193 -> 139; 194 -> 52; 195 -> 51; 196 -> 249; 197 -> 172; 198 -> 68; 199 -> 82
            200 -> 150; 201 -> 237; 202 -> 222; 203 -> 202; 204 -> 11; 205 -> 28; 206 -> 41; 207 -> 250
            208 -> 114; 209 -> 130; 210 -> 126; 211 -> 60; 212 -> 91; 213 -> 136; 214 -> 218; 215 -> 119
            216 -> 5; 217 -> 247; 218 -> 193; 219 -> 187; 220 -> 143; 221 -> 58; 222 -> 199; 223 -> 13
            224 -> 140; 225 -> 180; 226 -> 221; 227 -> 236; 228 -> 71; 229 -> 203; 230 -> 38; 231 -> 120
            232 -> 227; 233 -> 228; 234 -> 233; 235 -> 253; 236 -> 103; 237 -> 212; 238 -> 17; 239 -> 183
            240 -> 116; 241 -> 61; 242 -> 145; 243 -> 59; 244 -> 147; 245 -> 179; 246 -> 80; 247 -> 25
            248 -> 232; 249 -> 50; 250 -> 251; 251 -> 125; 252 -> 113; 253 -> 229; 254 -> 106
            else -> 43
        }
    }
}
