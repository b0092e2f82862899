/*
 * Serves one CEF resource request by passing it over an RD browser model to the remote side and
 * streaming the answer back in chunks. processRequest starts the resourceRequest task and, on
 * success, stores the result in responseModel before it continues the CEF callback.
 * getResponseHeaders and readResponse then read that stored response, so they rely on CEF calling
 * them only after that continue. readResponse hands out bytes from a shared ByteBuffer and refills
 * it through nextDataChunk until a short chunk sets eof. cancel terminates the lifetime that both
 * task starts are bound to.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

/**
 * browserId and requestId are used only in the debug log prefix. frame is passed into the outgoing
 * request. Every task result is delivered on callbackScheduler.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler,
) : CefResourceHandler {
  /**
   * Passed to both startAndAdviseOn calls; cancel terminates it.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Assigned only on a successful resourceRequest result, so reading it in any other state throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var responseModel: RdCefResponse
  /**
   * Registry.intValue takes a default of 16 and a range of 1 to 1024, and the result is scaled by
   * 1024, so the default chunk size is 16384 bytes.
   */
  private val packetSize = (Registry.intValue(decodeString(-72609489, -72592044, 68839663236952L), 16, 1, 1024) * 1024)
  /**
   * Flipping a fresh buffer sets its limit to 0, so the first readResponse sees nothing remaining
   * and fetches a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  /**
   * Set once a chunk comes back smaller than the buffer capacity, which marks the end of the data.
   */
  private var eof = false

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(2060841337, -2060816073, 130444512565020L) + request }
    // The request is converted to its model form and sent together with the frame.
    val resourceRequest = RdCefResourceRequest(request.toModel(), frame)

    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, resourceRequest) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          responseModel = result.value
          log {
            decodeString(1491411191, -1491423861, 107629076891280L) + responseModel.printToString()
          }
          // A negative status from the remote side is treated as a failure and cancels the request
          // instead of continuing it.
          if (responseModel.status < 0) {
            callback.cancel()
          }
          else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-1748427601, 1748406037, 101930710432457L) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(596767710, -596743945, 133260547036607L) }
          callback.cancel()
        }
      }
    }

    // Returning true at once tells CEF the request is handled, and the task result later completes
    // it through the callback.
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-861981497, 861969726, 138095221494439L) }
    // Each field is copied straight from responseModel, and the error code is mapped to the CEF
    // enum.
    response.error = CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode)
    response.status = responseModel.status
    response.statusText = responseModel.statusText
    response.mimeType = responseModel.mimeType
    // associate keeps only the last value when a header name repeats.
    response.setHeaderMap(responseModel.headers.associate { headerEntry -> headerEntry.name to headerEntry.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  /**
   * There are three cases: remaining buffered bytes are copied out, an empty buffer after eof ends
   * the stream, and otherwise the next chunk is requested asynchronously.
   */
  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    val remaining = buffer.remaining()

    if (remaining > 0) {
      // If 16384 bytes are buffered and CEF asks for 4096, then 4096 are copied and the remaining
      // 12288 are served on later calls.
      val length = bytesToRead.coerceAtMost(remaining)
      // This relative get advances the buffer position, which shrinks remaining for the next call.
      buffer[dataOut, 0, length]
      bytesRead.set(length)
      log { 
        val l1 = 65745281648470L
        decodeString(-2077695691, -2077694358, l1) + length + decodeString(-2077695692, -2077718197, l1)
      }
      return true
    }

    // Zero bytes with a true return makes CEF wait for the callback before it reads again.
    bytesRead.set(0)
    if (eof) {
      log { decodeString(1849165837, -1849175587, 49076145516128L) }
      return false
    }

    // clear sets the position to 0 and the limit to the capacity, so the incoming chunk is written
    // from the start.
    buffer.clear()
    log { decodeString(649204883, 649221472, 9363677934335L) }
    // No more than the buffer capacity is requested, so a full answer fits into the buffer
    // exactly.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) { result ->
      when (result) {
        is RdTaskResult.Success -> {
          buffer.put(result.value)
          // With a capacity of 16384, a 5000-byte chunk leaves 11384 bytes free and sets eof. A
          // full 16384-byte chunk leaves eof false, so one more request follows, and an empty
          // reply then sets eof.
          eof = buffer.hasRemaining()
          // flip limits reading to the bytes just written. An empty chunk therefore leaves nothing
          // remaining, and the next call returns false.
          buffer.flip()
          log { decodeString(-725587489, -725601960, 44387761393585L) + eof + "" }
          // Continuing makes CEF call readResponse again, and this time it finds bytes remaining.
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(746878975, -746867545, 10682330517910L) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(882777216, 882798218, 53048023874280L) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun cancel() {
    log { decodeString(-587469595, -587493935, 52170380249742L) }
    lifetime.terminate()
  }

  /**
   * The message lambda runs only when debug logging is on, and each line is prefixed with
   * browserId and requestId.
   */
  private fun log(messageProvider: () -> String) {
    val l = 132049390722278L
    val logger = LOG
    if (logger.isDebugEnabled) {
      logger.debug(decodeString(621197982, 621194803, l) + browserId + decodeString(621197981, 621183446, l) + requestId + decodeString(621197980, 621208079,
                                                                                                                            l) + messageProvider())
    }
  }

  companion object {
    private val LOG = com.intellij.openapi.diagnostic.logger<FrontendCefResourceHandler>()
    /**
     * Filled by the companion init. decodedStrings caches the decoded form for each of the same 31
     * slots.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Decodes the string at the slot chosen by key and salt, caching the result
    private fun decodeString(key: Int, seed: Int, salt: Long): String {
      val saltBits = salt.toInt()
      // The slot comes from the key and the low 32 bits of salt mixed with a constant and masked
      // to 16 bits, and it must land within the 31 filled slots.
      val stringIndex = (key xor saltBits xor 0x6675) and 0xffff
      var decodedString = decodedStrings[stringIndex]
      // Each slot is decoded at most once, and later calls return the cached string.
      if (decodedString == null) {
        val chars = encodedStrings[stringIndex]!!.toCharArray()
        // The low byte of the first stored char selects an offset from tableOffset.
        val keyOffset = tableOffset(chars[0].code and 0xff)

        val mixed = seed xor saltBits
        // The low byte and the second byte of seed xor salt each give an 8-bit starting key after
        // the offset is subtracted, and a negative result is wrapped back into 0 to 255.
        var actualKeyL = (mixed and 0xff) - keyOffset
        if (actualKeyL < 0) actualKeyL += 256
        var actualKeyR = ((mixed and 0xffff) ushr 8) - keyOffset
        if (actualKeyR < 0) actualKeyR += 256

        // Even and odd positions use separate keys. After each char, its key is rotated right 3
        // bits within a byte and mixed with the decoded char, so every output char depends on all
        // the earlier ones in its lane.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = chars[i].code.xor(actualKeyL).toChar()
            actualKeyL = ((actualKeyL ushr 3 or (actualKeyL shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = chars[i].code.xor(actualKeyR).toChar()
            actualKeyR = ((actualKeyR ushr 3 or (actualKeyR shl 5)) xor chars[i].code) and 0xff
          }
        }

        // The decoded string is interned, so repeated decodes share one instance.
        decodedString = String(chars).intern()
        decodedStrings[stringIndex] = decodedString
      }
      return decodedString
    }

    /**
     * Maps byte values 0 to 254 to fixed offsets, and any other value, including 255, falls to the
     * else branch.
     */
    private fun tableOffset(value: Int) = when (value) {
      0 -> 113
      1 -> 34
      2 -> 73
      3 -> 170
      4 -> 89
      5 -> 47
      6 -> 43
      7 -> 255
      8 -> 246
      9 -> 190
      10 -> 77
      11 -> 109
      12 -> 131
      13 -> 130
      14 -> 175
      15 -> 98
      16 -> 94
      17 -> 183
      18 -> 119
      19 -> 104
      20 -> 150
      21 -> 25
      22 -> 176
      23 -> 177
      24 -> 123
      25 -> 182
      26 -> 222
      27 -> 139
      28 -> 46
      29 -> 229
      30 -> 128
      31 -> 65
      32 -> 185
      33 -> 201
      34 -> 108
      35 -> 79
      36 -> 86
      37 -> 83
      38 -> 172
      39 -> 80
      40 -> 245
      41 -> 53
      42 -> 23
      43 -> 239
      44 -> 167
      45 -> 231
      46 -> 154
      47 -> 107
      48 -> 207
      49 -> 249
      50 -> 248
      51 -> 72
      52 -> 60
      53 -> 62
      54 -> 20
      55 -> 110
      56 -> 132
      57 -> 97
      58 -> 40
      59 -> 92
      60 -> 140
      61 -> 252
      62 -> 9
      63 -> 254
      64 -> 27
      65 -> 66
      66 -> 233
      67 -> 159
      68 -> 180
      69 -> 169
      70 -> 102
      71 -> 29
      72 -> 179
      73 -> 234
      74 -> 196
      75 -> 136
      76 -> 120
      77 -> 187
      78 -> 156
      79 -> 74
      80 -> 142
      81 -> 68
      82 -> 203
      83 -> 93
      84 -> 238
      85 -> 106
      86 -> 206
      87 -> 125
      88 -> 59
      89 -> 45
      90 -> 157
      91 -> 148
      92 -> 69
      93 -> 18
      94 -> 208
      95 -> 84
      96 -> 178
      97 -> 118
      98 -> 44
      99 -> 200
      100 -> 129
      101 -> 174
      102 -> 134
      103 -> 76
      104 -> 7
      105 -> 30
      106 -> 100
      107 -> 232
      108 -> 1
      109 -> 146
      110 -> 137
      111 -> 10
      112 -> 228
      113 -> 87
      114 -> 199
      115 -> 112
      116 -> 115
      117 -> 213
      118 -> 126
      119 -> 8
      120 -> 164
      121 -> 161
      122 -> 221
      123 -> 71
      124 -> 145
      125 -> 16
      126 -> 12
      127 -> 147
      128 -> 75
      129 -> 32
      130 -> 88
      131 -> 210
      132 -> 143
      133 -> 52
      134 -> 4
      135 -> 138
      136 -> 114
      137 -> 195
      138 -> 250
      139 -> 135
      140 -> 243
      141 -> 70
      142 -> 237
      143 -> 198
      144 -> 61
      145 -> 48
      146 -> 63
      147 -> 230
      148 -> 241
      149 -> 242
      150 -> 173
      151 -> 194
      152 -> 215
      153 -> 19
      154 -> 116
      155 -> 82
      156 -> 2
      157 -> 42
      158 -> 127
      159 -> 99
      160 -> 6
      161 -> 31
      162 -> 192
      163 -> 155
      164 -> 33
      165 -> 205
      166 -> 165
      167 -> 181
      168 -> 204
      169 -> 218
      170 -> 144
      171 -> 90
      172 -> 171
      173 -> 166
      174 -> 189
      175 -> 247
      176 -> 41
      177 -> 197
      178 -> 11
      179 -> 15
      180 -> 13
      181 -> 240
      182 -> 133
      183 -> 214
      184 -> 22
      185 -> 225
      186 -> 14
      187 -> 56
      188 -> 5
      189 -> 78
      190 -> 28
      191 -> 151
      192 -> 209
      193 -> 85
      194 -> 54
      195 -> 0
      196 -> 235
      197 -> 163
      198 -> 37
      199 -> 186
      200 -> 96
      201 -> 202
      202 -> 121
      203 -> 58
      204 -> 64
      205 -> 220
      206 -> 105
      207 -> 227
      208 -> 111
      209 -> 153
      210 -> 3
      211 -> 35
      212 -> 162
      213 -> 26
      214 -> 224
      215 -> 226
      216 -> 36
      217 -> 188
      218 -> 211
      219 -> 57
      220 -> 49
      221 -> 236
      222 -> 216
      223 -> 67
      224 -> 193
      225 -> 152
      226 -> 251
      227 -> 39
      228 -> 24
      229 -> 117
      230 -> 122
      231 -> 141
      232 -> 124
      233 -> 253
      234 -> 160
      235 -> 38
      236 -> 81
      237 -> 103
      238 -> 17
      239 -> 55
      240 -> 223
      241 -> 101
      242 -> 21
      243 -> 191
      244 -> 91
      245 -> 217
      246 -> 51
      247 -> 149
      248 -> 168
      249 -> 184
      250 -> 50
      251 -> 219
      252 -> 212
      253 -> 158
      254 -> 244
      else -> 95
    }

    /**
     * A per-position key for init that repeats every 7 chars, because init calls it with i % 7.
     */
    private fun getKey(index: Int) = when (index) {
      0 -> 0x61
      1 -> 0x08
      2 -> 0x10
      3 -> 0x50
      4 -> 0x75
      5 -> 0x68
      else -> 0x71
    }

    // Unpacks the length-prefixed string table from two packed sources
    init {
      // Each source is a run of chunks, and the char that follows each chunk gives the length of
      // the next one.
      val stringArray = arrayOfNulls<String>(31)
      var index = 0
      var s = ""
      var sourceLength = "".length
      var chunkLength = 5
      var position = -1
      var key = 17
      var secondSource = false
      while (true) {
        // Steps past the length char, or from -1 to 0 on a new source, so that the chunk starts
        // here.
        position++
        val chars = s.substring(position, position + chunkLength).toCharArray()
        var i = 0
        do {
          // Every char is xored with the source key combined with the position key from getKey.
          chars[i] = (chars[i].code xor (key xor getKey(i % 7))).toChar()
          i++
        }
        while (i < chars.size)
        stringArray[index++] = String(chars).intern()
        position += chunkLength
        // While the current source has more chars, the next chunk length is read from it. The
        // second source starts with its own key and a first length of 19, and the loop ends once
        // both sources are used up.
        if (position < sourceLength) {
          chunkLength = s[position].code
        }
        else if (!secondSource) {
          s = ""
          sourceLength = "".length
          chunkLength = 19
          position = -1
          key = 56
          secondSource = true
        }
        else {
          break
        }
      }
      encodedStrings = stringArray
      decodedStrings = arrayOfNulls(31)
    }
  }
}
