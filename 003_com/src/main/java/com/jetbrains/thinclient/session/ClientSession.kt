/*
 * Drives a thin-client session against one server URI. start registers the URI with the
 * split-connection registry and saves a client fingerprint in the background. connect keeps a
 * traced connection attempt running until it is cancelled or fails fatally. Each attempt runs on
 * the EDT inside an OpenTelemetry span and only collects the connection settings flow, so it ends
 * by an exception, which traceConnection sorts into retry, rethrow or log. Every label, span name
 * and log text comes from DStr, which decodes an entry of a string table built once in the
 * companion's init block and caches it, and the companion also holds a process-wide session key.
 */
package com.jetbrains.thinclient.session

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.core.errors.FatalConnectionException
import com.intellij.platform.split.connection.core.errors.RecoverableConnectionException
import com.intellij.platform.split.connection.core.registry.SplitConnectionRegistry
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ClientInfo
import com.jetbrains.thinclient.connection.ConnectionSettings
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One instance serves one server URI, which both start and the fingerprint saved from it use.
 */
class ClientSession(private val userName: String, private val serverUri: URI) : ClientSessionApi {
    /**
     * Decoded once per instance at construction through DStr; the companion's tables are built in
     * its init block before any instance code can run.
     */
    override val label = DStr(-1795003650 - -23245, -1795003650 - -19263, 17397117525587L.toInt())

    /**
     * Sets the server URI on the registry synchronously, then launches the fingerprint save on the
     * registry's own scope, so start returns without waiting for the write and a failure there is
     * not thrown to start's caller.
     */
    override suspend fun start() {
        SplitConnectionRegistry.getInstance().setServerUri(serverUri)
        SplitConnectionRegistry.getInstance().getScope().launch {
            saveFingerprint(serverUri)
        }
    }

    /**
     * Records the local user name before any attempt, then runs the reconnect loop inside
     * coroutineScope so coroutines started under it are cancelled together with connect; the
     * Nothing return type means it only ever exits by throwing.
     */
    suspend fun connect(connectionInfoFlow: StateFlow<ConnectionSettings?>, localUserName: String): Nothing {
        LocalUserSettings.setUserName(localUserName)
        coroutineScope {
            traceConnection(connectionInfoFlow)
        }
    }

    /**
     * Switches to the EDT and collects the settings flow with an empty body; a StateFlow's collect
     * never completes normally, so this suspends until cancellation or an exception raised while
     * collecting, which is why it can be typed Nothing.
     */
    private suspend fun connectOnEdt(connectionInfoFlow: StateFlow<ConnectionSettings?>): Nothing =
        withContext(Dispatchers.EDT) {
            connectionInfoFlow.collect { }
        }

    // Keeps reconnecting until cancelled or a fatal connection error occurs.
    private suspend fun traceConnection(connectionInfoFlow: StateFlow<ConnectionSettings?>): Nothing {
        // Truncated with toInt to its low 32 bits, this is the key passed to every DStr call in
        // this method.
        val seed = 21602892873371L
        // Marks the registry active once, before the first attempt; nothing in this loop clears
        // the flag again.
        SplitConnectionRegistry.getInstance().setActive(true)
        while (true) {
            // Checks cancellation at the top of each attempt, so a cancelled caller stops here
            // instead of starting another attempt after a recoverable or unexpected error.
            coroutineContext.ensureActive()
            try {
                val tracer = TelemetryManager.getTracer(RDCT)
                // The span name is decoded once per attempt and reused for both spans below.
                val spanName = DStr(-792711360 - -(-2619).toChar().code,
                    -792580290 + -(-15684).toChar().code, seed.toInt())
                // Starts and immediately ends a zero-length span named by spanName plus a decoded
                // suffix, marking each attempt in the trace separately from the long-lived
                // connection span.
                tracer.spanBuilder(spanName + DStr(-792711360 - -(-2620).toChar().code,
                    792580290 + (-2469).toChar().code, seed.toInt())).startSpan().end()

                val connectionSpan = tracer.spanBuilder(spanName).startSpan()
                try {
                    // makeCurrent returns a scope that use closes when connectOnEdt leaves,
                    // restoring the previous context, so the span is current only around the
                    // connection call.
                    connectionSpan.makeCurrent().use {
                        connectOnEdt(connectionInfoFlow)
                    }
                }
                catch (e: CancellationException) {
                    throw e
                }
                catch (t: Throwable) {
                    connectionSpan.setStatus(StatusCode.ERROR)
                    throw t
                }
                finally {
                    // Runs on every exit path, so each attempt's span is ended once whether it
                    // failed or was cancelled.
                    connectionSpan.end()
                }
            }
            catch (e: FatalConnectionException) {
                logger.info(DStr(-792711360 - -(-2615).toChar().code, -792580290 + -(-11859).toChar().code, seed.toInt()) +
                    e.message +
                    DStr(-792711360 - -(-2616).toChar().code, 792711360 - (-9482).toChar().code, seed.toInt()))
                throw e
            }
            catch (e: RecoverableConnectionException) {
                logger.info(DStr(-792711360 - -(-2613).toChar().code, -792580290 + -(-696).toChar().code, seed.toInt()) +
                    e.message +
                    DStr(-792711360 - -(-2614).toChar().code, 792580290 + (-734).toChar().code, seed.toInt()))
            }
            catch (e: CancellationException) {
                logger.info(DStr(-792711360 - -(-2611).toChar().code, 792580290 + (-16261).toChar().code, seed.toInt()))
                throw e
            }
            catch (t: Throwable) {
                logger.error(DStr(-792711360 - -(-2612).toChar().code, -792580290 + -(-20097).toChar().code, seed.toInt()), t)
            }
        }
    }

    /**
     * When fingerprintId throws, a decoded constant is used as the key instead, so a fingerprint
     * is still built; runCatching catches every Throwable here, and each call writes through a
     * fresh FingerprintJsonManager.
     */
    private fun saveFingerprint(uri: URI) {
        val key = runCatching { ClientInfo.fingerprintId() }
            .getOrElse { DStr(2123334000 - 27157, -2123334000 - -5515, 129967833697486L.toInt()) }
        val fingerprint = ClientFingerprint.from(uri, key)
        FingerprintJsonManager().writeSessionFingerprint(fingerprint)
    }

    companion object {
        /**
         * Process-wide and shared by every ClientSession; it stays null until setSessionKey is
         * called and the session's own methods never read it.
         */
        private var sessionKey: String? = null
        /**
         * Holds the 17 masked entries produced by init; decodedStrings has the same size and
         * caches each entry once DStr has decoded it, so both arrays are indexed by the same slot.
         */
        private val encodedStrings: Array<String?>
        private val decodedStrings: Array<String?>
        /**
         * Assigned last in init, after the tables, so it is set before any method can log.
         */
        private val logger: Logger

        init {
            // The string table is packed as length-prefixed, XOR-masked chunks.
            val table = arrayOfNulls<String>(17)
            // Each character in a chunk is masked with xorKey xor roundKeys[index % 7], so the
            // mask repeats every seven characters; index 8, for example, uses roundKeys[1].
            val roundKeys = intArrayOf(70, 108, 103, 123, 69, 62, 36)
            var count = 0
            // The loop reads two packed parts in turn: the first with an 8-character first chunk
            // and xorKey 101, and the second, loaded once the first is used up, with a 9-character
            // first chunk and xorKey 117.
            var packed = ""
            var packedLength = packed.length
            var chunkLength = 8
            var xorKey = 101
            var lastPart = false
            var pos = -1
            // Each pass reads one chunk at pos, unmasks it into the next table slot, then treats
            // the character after the chunk as the length of the following chunk; the pos++ at the
            // top steps past that length character.
            while (true) {
                pos++
                val chars = packed.substring(pos, pos + chunkLength).toCharArray()
                for (index in chars.indices) {
                    chars[index] = (chars[index].code xor (xorKey xor roundKeys[index % 7])).toChar()
                }
                // count advances once per chunk, so the two parts together must hold at most 17
                // chunks to fit the table.
                table[count++] = String(chars).intern()
                pos += chunkLength
                // While pos is still inside the current part, the character there is the next
                // chunk's length; otherwise the loop stops after the second part or switches to
                // it, resetting pos to -1 so the pos++ lands on index 0.
                if (pos < packedLength) {
                    chunkLength = packed[pos].code
                } else if (lastPart) {
                    break
                } else {
                    packed = ""
                    packedLength = packed.length
                    chunkLength = 9
                    xorKey = 117
                    lastPart = true
                    pos = -1
                }
            }
            encodedStrings = table
            decodedStrings = arrayOfNulls(17)
            logger = Logger.getInstance(ClientSession.Companion::class.java)
        }

        // Decodes and caches an entry of the packed string table.
        private fun DStr(first: Int, second: Int, key: Int): String {
            // The 16-bit mask keeps the slot non-negative, but it must still fall in 0..16 for the
            // array access to succeed.
            val slot = (first xor key xor 0x5b9a) and 0xFFFF
            if (decodedStrings[slot] == null) {
                // The first stored character selects the offset below, yet it is also unmasked
                // with the rest because the loop starts at index 0.
                val charArray: CharArray = encodedStrings[slot]!!.toCharArray()
                val offset: Int
                // Every low-byte value from 0 to 254 has its own case and 255 takes the else
                // branch, so exactly one offset is chosen for any first character.
                when (charArray[0].code and 0xFF) {
                    0 -> offset = 114
                    1 -> offset = 91
                    2 -> offset = 225
                    3 -> offset = 142
                    4 -> offset = 116
                    5 -> offset = 72
                    6 -> offset = 218
                    7 -> offset = 171
                    8 -> offset = 221
                    9 -> offset = 235
                    10 -> offset = 16
                    11 -> offset = 78
                    12 -> offset = 95
                    13 -> offset = 18
                    14 -> offset = 89
                    15 -> offset = 11
                    16 -> offset = 126
                    17 -> offset = 57
                    18 -> offset = 69
                    19 -> offset = 40
                    20 -> offset = 68
                    21 -> offset = 170
                    22 -> offset = 203
                    23 -> offset = 133
                    24 -> offset = 131
                    25 -> offset = 75
                    26 -> offset = 230
                    27 -> offset = 196
                    28 -> offset = 74
                    29 -> offset = 62
                    30 -> offset = 1
                    31 -> offset = 217
                    32 -> offset = 212
                    33 -> offset = 194
                    34 -> offset = 201
                    35 -> offset = 210
                    36 -> offset = 107
                    37 -> offset = 181
                    38 -> offset = 26
                    39 -> offset = 76
                    40 -> offset = 253
                    41 -> offset = 36
                    42 -> offset = 7
                    43 -> offset = 100
                    44 -> offset = 13
                    45 -> offset = 160
                    46 -> offset = 179
                    47 -> offset = 222
                    48 -> offset = 82
                    49 -> offset = 150
                    50 -> offset = 53
                    51 -> offset = 247
                    52 -> offset = 27
                    53 -> offset = 214
                    54 -> offset = 195
                    55 -> offset = 70
                    56 -> offset = 86
                    57 -> offset = 213
                    58 -> offset = 97
                    59 -> offset = 31
                    60 -> offset = 109
                    61 -> offset = 8
                    62 -> offset = 190
                    63 -> offset = 118
                    64 -> offset = 117
                    65 -> offset = 124
                    66 -> offset = 54
                    67 -> offset = 226
                    68 -> offset = 236
                    69 -> offset = 106
                    70 -> offset = 162
                    71 -> offset = 96
                    72 -> offset = 81
                    73 -> offset = 163
                    74 -> offset = 33
                    75 -> offset = 38
                    76 -> offset = 143
                    77 -> offset = 50
                    78 -> offset = 93
                    79 -> offset = 66
                    80 -> offset = 215
                    81 -> offset = 46
                    82 -> offset = 103
                    83 -> offset = 102
                    84 -> offset = 64
                    85 -> offset = 227
                    86 -> offset = 184
                    87 -> offset = 34
                    88 -> offset = 206
                    89 -> offset = 204
                    90 -> offset = 59
                    91 -> offset = 14
                    92 -> offset = 6
                    93 -> offset = 137
                    94 -> offset = 243
                    95 -> offset = 165
                    96 -> offset = 200
                    97 -> offset = 52
                    98 -> offset = 44
                    99 -> offset = 176
                    100 -> offset = 47
                    101 -> offset = 99
                    102 -> offset = 0
                    103 -> offset = 120
                    104 -> offset = 21
                    105 -> offset = 128
                    106 -> offset = 129
                    107 -> offset = 3
                    108 -> offset = 187
                    109 -> offset = 229
                    110 -> offset = 177
                    111 -> offset = 4
                    112 -> offset = 42
                    113 -> offset = 15
                    114 -> offset = 51
                    115 -> offset = 233
                    116 -> offset = 134
                    117 -> offset = 125
                    118 -> offset = 67
                    119 -> offset = 56
                    120 -> offset = 147
                    121 -> offset = 61
                    122 -> offset = 157
                    123 -> offset = 84
                    124 -> offset = 32
                    125 -> offset = 173
                    126 -> offset = 193
                    127 -> offset = 161
                    128 -> offset = 240
                    129 -> offset = 63
                    130 -> offset = 28
                    131 -> offset = 48
                    132 -> offset = 202
                    133 -> offset = 60
                    134 -> offset = 24
                    135 -> offset = 249
                    136 -> offset = 139
                    137 -> offset = 146
                    138 -> offset = 132
                    139 -> offset = 255
                    140 -> offset = 155
                    141 -> offset = 254
                    142 -> offset = 80
                    143 -> offset = 251
                    144 -> offset = 121
                    145 -> offset = 136
                    146 -> offset = 172
                    147 -> offset = 220
                    148 -> offset = 145
                    149 -> offset = 5
                    150 -> offset = 77
                    151 -> offset = 159
                    152 -> offset = 232
                    153 -> offset = 219
                    154 -> offset = 39
                    155 -> offset = 224
                    156 -> offset = 73
                    157 -> offset = 71
                    158 -> offset = 98
                    159 -> offset = 87
                    160 -> offset = 104
                    161 -> offset = 250
                    162 -> offset = 189
                    163 -> offset = 244
                    164 -> offset = 167
                    165 -> offset = 112
                    166 -> offset = 135
                    167 -> offset = 178
                    168 -> offset = 111
                    169 -> offset = 168
                    170 -> offset = 30
                    171 -> offset = 152
                    172 -> offset = 12
                    173 -> offset = 191
                    174 -> offset = 209
                    175 -> offset = 234
                    176 -> offset = 216
                    177 -> offset = 58
                    178 -> offset = 198
                    179 -> offset = 43
                    180 -> offset = 174
                    181 -> offset = 228
                    182 -> offset = 154
                    183 -> offset = 20
                    184 -> offset = 35
                    185 -> offset = 241
                    186 -> offset = 92
                    187 -> offset = 169
                    188 -> offset = 85
                    189 -> offset = 185
                    190 -> offset = 248
                    191 -> offset = 119
                    192 -> offset = 127
                    193 -> offset = 123
                    194 -> offset = 211
                    195 -> offset = 175
                    196 -> offset = 207
                    197 -> offset = 183
                    198 -> offset = 199
                    199 -> offset = 90
                    200 -> offset = 55
                    201 -> offset = 41
                    202 -> offset = 182
                    203 -> offset = 245
                    204 -> offset = 65
                    205 -> offset = 223
                    206 -> offset = 166
                    207 -> offset = 130
                    208 -> offset = 138
                    209 -> offset = 17
                    210 -> offset = 83
                    211 -> offset = 105
                    212 -> offset = 113
                    213 -> offset = 208
                    214 -> offset = 101
                    215 -> offset = 186
                    216 -> offset = 23
                    217 -> offset = 252
                    218 -> offset = 140
                    219 -> offset = 151
                    220 -> offset = 9
                    221 -> offset = 158
                    222 -> offset = 2
                    223 -> offset = 37
                    224 -> offset = 238
                    225 -> offset = 239
                    226 -> offset = 148
                    227 -> offset = 246
                    228 -> offset = 94
                    229 -> offset = 19
                    230 -> offset = 25
                    231 -> offset = 153
                    232 -> offset = 164
                    233 -> offset = 231
                    234 -> offset = 144
                    235 -> offset = 197
                    236 -> offset = 79
                    237 -> offset = 122
                    238 -> offset = 149
                    239 -> offset = 22
                    240 -> offset = 49
                    241 -> offset = 242
                    242 -> offset = 115
                    243 -> offset = 110
                    244 -> offset = 10
                    245 -> offset = 180
                    246 -> offset = 141
                    247 -> offset = 237
                    248 -> offset = 188
                    249 -> offset = 45
                    250 -> offset = 88
                    251 -> offset = 205
                    252 -> offset = 192
                    253 -> offset = 108
                    254 -> offset = 156
                    else -> offset = 29
                }
                // The low byte of second xor key minus the offset seeds the even-position key and
                // the next byte minus the offset seeds the odd one; a negative difference wraps by
                // adding 256, so a low byte of 10 with offset 20 gives 246.
                val mixed = second xor key
                var evenKey = (mixed and 0xFF) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xFFFF) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions keep separate running keys, each updated from the
                // character just decoded at that parity, so an entry can only be decoded from its
                // first character forward.
                for (index in charArray.indices) {
                    if (index % 2 == 0) {
                        charArray[index] = (charArray[index].code xor evenKey).toChar()
                        // The shift pair masked with 0xFF rotates the 8-bit key right by 3, so 1
                        // becomes 32, before it is mixed with the decoded character.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor charArray[index].code) and 0xFF
                    } else {
                        charArray[index] = (charArray[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor charArray[index].code) and 0xFF
                    }
                }
                // Interned and stored so every later call for this slot returns the same instance
                // without decoding again.
                decodedStrings[slot] = String(charArray).intern()
            }
            return decodedStrings[slot]!!
        }

        /**
         * JvmStatic lets Java callers set the key without going through the Companion instance;
         * passing null clears it.
         */
        @JvmStatic
        fun setSessionKey(key: String?) {
            sessionKey = key
        }

        /**
         * Returns whatever was last stored, or null if nothing has been set.
         */
        @JvmStatic
        fun getSessionKey(): String? {
            return sessionKey
        }
    }
}
