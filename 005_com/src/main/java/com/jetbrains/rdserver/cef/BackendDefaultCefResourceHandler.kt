package com.jetbrains.rdserver.cef

import com.jetbrains.rd.platform.codeWithMe.cef.asByteArray
import org.cef.callback.CefCallback
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection

internal class BackendDefaultCefResourceHandler : CefResourceHandler {
  private lateinit var connection: URLConnection

  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    try {
      connection = URL(request.url).openConnection().also {
        val headerMap = HashMap<String, String>()
        request.getHeaderMap(headerMap)
        for ((key, value) in headerMap.entries) {
          it.setRequestProperty(key, value)
        }
      }

      (connection as? HttpURLConnection)?.let {
        it.instanceFollowRedirects = false
        it.requestMethod = request.method

        val postData = request.postData.asByteArray()
        if (postData != null) {
          it.doOutput = true

          it.outputStream.buffered().use { outputStream ->
            outputStream.write(postData)
          }
        }
      }
    }
    catch (e: IOException) {
      LOG.debug(decodeString(-1954783234, 1954797235, 66131566245595L.toInt()) + request.url, e)
      return false
    }

    callback.Continue()
    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLength: IntRef, redirectUrl: StringRef) {
    /* spec:
    [in] response - Use response.setStatus() to set the HTTP status code.
                    Use response.setStatusText() to set the HTTP status text.
                    Use response.setMimeType() to set the response mime type.
                    Use response.setCharset() to set the response charset.
                    Use response.setError() to indicate a response error.
                    To redirect the request to a new URL set |redirectUrl|.

    [out] responseLength - Indicate the response stream length.
    [out] redirectUrl  - To redirect the request to a new URL set |redirectUrl|.
    */

    for ((key, values) in connection.headerFields) {
      if (key != null) {
        response.setHeaderByName(key, values.joinToString(), true)
      }
    }

    response.status = when (val httpConnection = connection) {
      is HttpURLConnection -> try {
        httpConnection.responseCode
      }
      catch (e: IOException) {
        LOG.debug(decodeString(1665798566, 1665801444, 97957948291214L.toInt()), e)
        -1
      }
      else -> 200
    }

    connection.contentType?.let {
      response.mimeType = it.substringBefore(';')
    } ?: run {
      response.mimeType = null
    }

    responseLength.set(connection.contentLength)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    /* spec:
    [in] dataOut - Copy response data here.
    [in] bytes_to_read - Set to the number of bytes to return in this call.
    [out] bytes_read - Set to the number of bytes returned in this call.
    [in] callback - Callback interface used for asynchronous continuation of
                    url_request when the response is not available yet. This
                    param is not nullptr and there is a pending response if
                    return value is true.
    */

    val read = try {
      connection.inputStream.read(dataOut, 0, bytesToRead)
    }
    catch (e: IOException) {
      LOG.debug(decodeString(-65164235, 65150694, 138014544250118L.toInt()), e)
      -1
    }

    if (read <= 0) return false
    bytesRead.set(read)
    return true
  }

  override fun cancel() {
    if (!::connection.isInitialized) return
    try {
      connection.getInputStream().close()
    }
    catch (e: IOException) {
      // do nothing
    }
  }

  companion object {

    private val encryptedStrings: Array<String?>

    private val decodedStrings = arrayOfNulls<String>(17)
    private val switchValues = intArrayOf(87,238,200,126,110,140,243,106,183,9,122,219,60,139,24,160,120,212,
        39,209,236,162,204,6,75,4,123,21,100,179,137,152,109,118,79,194,55,153,166,
        101,91,147,98,19,58,7,2,85,182,124,90,50,249,51,37,205,176,229,221,233,181,
        127,146,228,222,254,43,77,33,135,68,107,26,67,20,130,173,253,142,52,83,42,165,
        1,208,155,255,192,36,239,29,198,32,45,158,131,23,167,144,234,197,186,177,
        170,59,163,10,84,210,134,56,242,156,103,61,82,34,40,203,138,133,141,86,
        148,93,41,78,129,215,115,16,206,22,113,80,71,216,35,46,69,164,48,157,
        104,74,125,108,64,202,217,226,174,31,89,53,136,73,8,227,247,248,189,231,
        169,191,30,49,72,17,28,63,70,145,154,97,102,143,185,132,193,128,237,66,
        195,199,211,117,218,213,150,95,151,62,168,235,3,220,240,116,54,241,88,27,
        12,105,188,250,92,175,171,119,149,65,190,76,112,111,44,232,121,184,244,
        159,252,25,114,14,201,207,224,96,13,178,172,0,161,15,187,81,230,5,57,
        196,99,225,47,223,251,246,245,214,11,18,94,180,38)

    // Builds the encoded string table from two length-prefixed data blocks.
    init {
      val strings = arrayOfNulls<String>(17)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 7
      var offset = -1
      var key = 116
      var secondPass = false
      while (true) {
        offset++
        val chars = data.substring(offset, offset + chunkLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 7
            1 -> 120
            2 -> 13
            3 -> 97
            4 -> 32
            5 -> 74
            else -> 32
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset < length) {
          chunkLength = data[offset].code
          continue
        }
        if (secondPass) break
        data = ""
        length = data.length
        chunkLength = 8
        offset = -1
        key = 82
        secondPass = true
      }
      encryptedStrings = strings
    }

    // Decodes an entry of the string table and caches the result.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      val slot = (index xor key xor 0xffffe923.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val charArray = encryptedStrings[slot]!!.toCharArray()
        val shift = switchValues[charArray[0].code and 0xFF]
        val mixed = seed xor key
        var evenKey = (mixed and 0xFF) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in charArray.indices) {
          if (j % 2 == 0) {
            charArray[j] = (charArray[j].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor charArray[j].code) and 0xFF
          }
          else {
            charArray[j] = (charArray[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor charArray[j].code) and 0xFF
          }
        }
        decodedStrings[slot] = String(charArray).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
