/*
 * Sends session lifecycle calls (connect, disconnect, reconnect, data, status and token auth) as
 * HTTP requests through the inherited executeRequest and parses each JSON reply with Gson into the
 * expected model type. Most calls go through sendRequest, which turns a 404 reply into
 * SessionNotFoundException. connect and disconnect first send a request carrying the username and
 * password; on IOException they retry once with a transport-only request, and they log and swallow
 * any other failure. Their log messages come from decodeString, which decodes entries of the
 * companion's table on first use and caches them.
 */
package com.intellij.cwm.remote.session

import com.intellij.cwm.remote.session.requests.ConnectRequest
import com.intellij.cwm.remote.session.requests.ConnectWithTransportRequest
import com.intellij.cwm.remote.session.requests.DisconnectRequest
import com.intellij.cwm.remote.session.requests.DisconnectWithTransportRequest
import com.intellij.cwm.remote.session.requests.ReconnectRequest
import com.intellij.cwm.remote.session.requests.RequestDataRequest
import com.intellij.cwm.remote.session.requests.RequestStatusRequest
import com.intellij.cwm.remote.session.requests.SessionRequest
import com.intellij.cwm.remote.session.requests.TokenAuthRequest
import com.intellij.remoteDev.downloader.exceptions.ErrorHttpResponseException
import com.jetbrains.codeWithMe.model.ConnectBody
import com.jetbrains.codeWithMe.model.ConnectionTransport
import com.jetbrains.codeWithMe.model.CredentialsBody
import com.jetbrains.codeWithMe.model.DataRequestBody
import com.jetbrains.codeWithMe.model.DataResponse
import com.jetbrains.codeWithMe.model.DisconnectBody
import com.jetbrains.codeWithMe.model.StatusRequestBody
import com.jetbrains.codeWithMe.model.StatusResponse
import com.jetbrains.codeWithMe.model.StringValue
import com.jetbrains.codeWithMe.model.TokenAuthResponse
import com.jetbrains.codeWithMe.model.TransportConnectBody
import com.jetbrains.codeWithMe.model.TransportDisconnectBody
import com.jetbrains.codeWithMe.model.createGson
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI

/**
 * Each method that needs a particular config type checks it with require, which throws
 * IllegalArgumentException before any request is sent, so one instance supports only the calls
 * that match its config.
 */
class RemoteSessionClient(private val connection: ServerConfig) : AbstractHttpSession(connection), SessionService {

  /**
   * A new URI is parsed from connection.uri on every access, so a malformed value fails at each
   * call rather than at construction.
   */
  override val uri: URI get() = URI(connection.uri)

  override fun connect(transport: ConnectionTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?) {
    // The require sits outside the try, so a wrong config type is thrown to the caller and is not
    // logged by the catch blocks below.
    require(connection is ConnectionSettings)
    var request: SessionRequest
    try {
      request = ConnectRequest(uri, ConnectBody(connection.username, connection.password, transport, connectionClientId,
                                                connectedClientMoniker?.let(::StringValue), connectedUserSubject?.let(::StringValue)))
      // The parsed SessionResult is discarded; only whether the call throws matters here.
      sendRequest<SessionResult>(request)
    } catch (e: IOException) {
      // IOException is listed before Throwable, so network failures take this fallback branch
      // instead of the warn branch.
      logger.info(decodeString(1790547270 + 14347, 1790547270 + 8707, 20454424822535L.toInt()), e)
      request = ConnectWithTransportRequest(uri, TransportConnectBody(transport, connectionClientId))
      // The fallback runs inside the catch handler, so anything it throws escapes connect rather
      // than reaching the Throwable branch below.
      executeRequest(request.endpoint.name, request.path, request.httpMethod, request.body, request.headers,
                     createGson().let { gson -> { json: String -> gson.fromJson(json, SessionResult::class.java) } },
                     SessionResult::class, request.uri)
    } catch (e: Throwable) {
      // Any other failure is logged and swallowed, so connect returns normally.
      logger.warn(decodeString(1790547270 + 14346, -1790547270 - 10765, 20454424822535L.toInt()), e)
    }
  }
  /**
   * Follows the same pattern as connect: a credential-bearing request first, then a transport-only
   * retry on IOException, with other failures logged and swallowed.
   */
  override fun disconnect(transport: ConnectionTransport, connectionTimeMs: Long, disconnectReason: String, connectionClientId: String, disconnectedClientMoniker: String?, disconnectedUserSubject: String?) {
    require(connection is ConnectionSettings)

    var request: SessionRequest
    try {
      request = DisconnectRequest(uri, DisconnectBody(connection.username, connection.password, transport, connectionTimeMs, disconnectReason,
                                                      connectionClientId, disconnectedClientMoniker?.let(::StringValue),
                                                      disconnectedUserSubject?.let(::StringValue)))
      sendRequest<SessionResult>(request)
    } catch (e: IOException) {
      logger.info(decodeString(1010287560 + 1851, -1010287560 - -13237, 134656824952155L.toInt()), e)
      // The fallback body carries no username, password, moniker or user subject.
      request = DisconnectWithTransportRequest(uri, TransportDisconnectBody(transport, connectionTimeMs, disconnectReason, connectionClientId))
      executeRequest(request.endpoint.name, request.path, request.httpMethod, request.body, request.headers,
                     createGson().let { gson -> { json: String -> gson.fromJson(json, SessionResult::class.java) } },
                     SessionResult::class, request.uri)
    } catch (e: Throwable) {
      logger.warn(decodeString(1010287560 + 1850, 1010287560 - 14346, 134656824952155L.toInt()), e)
    }
  }

  /**
   * No catch or fallback here, so errors from sendRequest, including SessionNotFoundException,
   * reach the caller.
   */
  override fun requestData(request: DataRequestBody): DataResponse {
    val httpRequest = RequestDataRequest(uri, request)
    return sendRequest(httpRequest)
  }

  override fun requestStatus(request: StatusRequestBody): StatusResponse {
    val httpRequest = RequestStatusRequest(uri, request)
    return sendRequest(httpRequest)
  }

  /**
   * Sends the credentials only; a 404 reaches the caller as SessionNotFoundException.
   */
  override fun reconnect() {
    require (connection is ConnectionSettings)
    sendRequest<SessionResult>(ReconnectRequest(uri, CredentialsBody(connection.username, connection.password)))
  }

  /**
   * Calls executeRequest directly rather than sendRequest, so a 404 is not turned into
   * SessionNotFoundException, and only the first element of the returned pair is kept.
   */
  override fun authenticateByToken(oneTimeToken: String): TokenAuthResponse {
    require(connection is TokenServerConfig)
    val request = TokenAuthRequest(uri, oneTimeToken)
    return executeRequest(request.endpoint.name, request.path, request.httpMethod, request.body, request.headers,
                          createGson().let { gson -> { json: String -> gson.fromJson(json, TokenAuthResponse::class.java) } },
                          TokenAuthResponse::class, request.uri).first
  }

  /**
   * Because TResp is reified, the type can be passed both as the Gson target class and as the
   * KClass argument, and a new Gson is built on each call.
   */
  private inline fun <reified TResp : Any> sendRequest(request: SessionRequest): TResp {
    try {
      return executeRequest(request.endpoint.name, request.path, request.httpMethod, request.body, request.headers,
                            createGson().let { gson -> { json: String -> gson.fromJson(json, TResp::class.java) } },
                            TResp::class, request.uri).first
    } catch (e: ErrorHttpResponseException) {
      // Only HTTP 404 is mapped to SessionNotFoundException; every other error response is
      // rethrown unchanged.
      when (e.responseCode) {
        HttpURLConnection.HTTP_NOT_FOUND -> throw SessionNotFoundException(e.presentableMessage, e)

        else -> throw e
      }
    }
  }

  companion object {
    // Encoded string table; entries are decoded lazily by decodeString and cached.
    private val encodedStrings: Array<String?>
    /**
     * Has the same 17 slots as encodedStrings; a slot stays null until decodeString first fills
     * it.
     */
    private val decodedStrings: Array<String?>

    /**
     * Has 256 entries, because decodeString indexes it with the low byte of an entry's first
     * character, which is always in 0..255.
     */
    private val KEY_OFFSETS = intArrayOf(
      16, 43, 14, 113, 207, 114, 86, 170, 11, 176,
      194, 73, 250, 68, 182, 117, 212, 59, 91, 51,
      1, 23, 179, 22, 74, 218, 31, 192, 236, 232,
      9, 44, 7, 174, 148, 240, 96, 216, 184, 41,
      67, 12, 210, 4, 215, 249, 140, 37, 26, 136,
      195, 163, 109, 141, 27, 132, 168, 24, 57, 71,
      161, 61, 50, 62, 239, 92, 254, 75, 119, 105,
      135, 63, 35, 42, 84, 226, 248, 235, 202, 154,
      125, 231, 139, 124, 48, 191, 76, 45, 89, 81,
      82, 70, 78, 242, 128, 223, 121, 205, 107, 127,
      100, 246, 187, 171, 111, 166, 238, 94, 93, 118,
      145, 123, 201, 79, 158, 150, 15, 18, 30, 40,
      167, 102, 103, 126, 83, 199, 228, 229, 203, 241,
      245, 53, 225, 221, 197, 185, 106, 173, 160, 122,
      13, 153, 152, 234, 200, 65, 55, 137, 190, 88,
      209, 56, 66, 98, 19, 101, 162, 85, 130, 104,
      204, 80, 186, 60, 208, 87, 151, 6, 99, 52,
      54, 134, 20, 64, 69, 131, 222, 38, 142, 177,
      49, 108, 178, 0, 90, 146, 2, 144, 34, 198,
      120, 28, 211, 25, 77, 97, 149, 172, 233, 180,
      156, 244, 33, 115, 116, 230, 147, 129, 251, 183,
      196, 17, 21, 164, 247, 206, 255, 47, 8, 133,
      46, 237, 175, 32, 39, 72, 217, 95, 159, 36,
      227, 157, 214, 188, 243, 112, 169, 10, 110, 181,
      165, 143, 224, 252, 138, 3, 155, 5, 29, 193,
      219, 213, 220, 189, 58, 253
    )

    /**
     * Reads the blob as a series of chunks. The length of the first chunk is set before the loop,
     * and each later chunk's length is the character that follows the previous chunk. After the
     * first blob runs out, the loop runs once more over a second blob with a new length and key,
     * then stops.
     */
    init {
      val table = arrayOfNulls<String>(17)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var chunkLength = '\r'.code
      var position = -1
      var chunkKey = 15
      var firstBlob = true
      while (true) {
        // Moves past the length character so that the substring starts at the first character of
        // the chunk.
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val positionKey = when (index % 7) {
            0 -> 124
            1 -> 65
            2 -> 100
            3 -> 124
            4 -> 28
            5 -> 84
            else -> 127
          }
          // The mask is chunkKey xor the key for the position modulo 7; for example, index 8 gives
          // 8 % 7 = 1, so the key is 65, and with chunkKey 15 the mask is 15 xor 65 = 78.
          chars[index] = (chars[index].code xor (chunkKey xor positionKey)).toChar()
          index++
        }
        while (index < chars.size)
        table[count++] = String(chars).intern()
        // position now points at the next chunk's length character, or past the end of the blob.
        position += chunkLength
        if (position < blobLength) {
          chunkLength = blob[position].code
          continue
        }
        // The second pass is marked by clearing firstBlob, so this break ends the loop only after
        // both blobs are processed.
        if (!firstBlob) break
        blob = ""
        blobLength = blob.length
        chunkLength = '6'.code
        position = -1
        chunkKey = 38
        firstBlob = false
      }
      encodedStrings = table
      decodedStrings = arrayOfNulls(17)
    }

    /**
     * The slot index is the low 16 bits of id xor key xor 0xe52, and it must land in 0..16 or the
     * array access throws.
     */
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      val index = (id xor key xor 0xe52) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The offset subtracted from both keys is chosen by the low byte of the entry's first
        // character.
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = seed xor key
        // Both keys come from seed xor key, minus the offset, wrapped into 0..255; for example, a
        // low byte of 10 with an offset of 43 gives 10 - 43 = -33, which becomes 223.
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
            // After each character, its key is rotated right by 3 bits within a byte and xored
            // with the decoded character, so each key depends on all earlier decoded characters of
            // the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded string is stored in the cache, so later calls for the same slot skip the
        // decoding work.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
