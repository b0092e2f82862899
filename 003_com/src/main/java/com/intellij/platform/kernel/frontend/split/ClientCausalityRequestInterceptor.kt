/*
 * Attaches causality metadata to outgoing RPC calls and, when results come back, waits until the
 * local database reaches a clock sent by the server. Each outgoing request passes through
 * withClock, which adds the client's compressed vector clock from the bound database. It then
 * passes through withPatchEngine, which adds the frontend session's last queued async request id.
 * A result may carry a clock under a meta key; when it does, the interceptor suspends on that
 * clock and turns a timeout into RpcCausalityTimeout. Meta keys and log text come from a string
 * table built once by decodeChains and read through decodeString, which caches each entry.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.clientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLoggers
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlin.coroutines.coroutineContext

internal object ClientCausalityRequestInterceptor : RpcInterceptor {
  
  /**
   * Each step returns the request unchanged when its data is unavailable, so the request may carry
   * either meta entry, both, or neither.
   */
  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest =
    request.withClock().withPatchEngine()
  
  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    
    // Logs a warning that includes the call's display name, then throws the wrapped timeout; the
    // Nothing return type lets it take the try expression below as its argument.
    fun err(e: Exception): Nothing {
        if (log.isWarnEnabled) {
            log.warn(e, displayName + decodeString(-1359684712, 1359685294, 139016566173509L.toInt()))
        }
        throw RpcCausalityTimeout(decodeString(-1359684713, -1359706538, 139016566173509L.toInt()), e)
    }

    // A missing entry and a JSON null decoded through the nullable serializer both lead to an
    // early return with no wait.
    val clock = result.meta[decodeString(-1359684709, 1359680624, 139016566173509L.toInt())]
      ?.let { Json.decodeFromJsonElement(clockSerializer, it) }
      ?: return
    if (log.isTraceEnabled) {
      log.trace(decodeString(-1359684710, -1359686650, 139016566173509L.toInt()) + coroutineContext[Transactor] +
                decodeString(-1359684711, -1359688924, 139016566173509L.toInt()) + clock)
    }

    // The try block returns on success, so the only value that can reach err is the caught
    // timeout; any other exception from await propagates unwrapped.
    err(try {
      clock.await()
      return
    }
    catch (e: TimedOutWaitingForClockException) {
      e
    })
  }

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)
  /**
   * The nullable wrappers let a JSON null decode to null instead of failing.
   */
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  /**
   * Leaves the request as is when the coroutine opts out with WithoutCausalityContextElement, when
   * no DbContext is bound (db() needs one), or when the database has no client clock.
   */
  private suspend fun RpcMessage.CallRequest.withClock(): RpcMessage.CallRequest {
    coroutineContext[WithoutCausalityContextElement]?.let { return this }
    if (!DbContext.isBound()) return this
    val clock = db().clientClock ?: return this
    // The copy replaces meta with a map that also holds the encoded clock; a value already under
    // that key is overwritten.
    return copy(
      meta = meta + (decodeString(2138931330 + 10934, 2138931330 + 903, 94315342864355L.toInt()) to
                     Json.encodeToJsonElement(clockSerializer, clock.compressed()))
    )
  }

  private fun RpcMessage.CallRequest.withPatchEngine(): RpcMessage.CallRequest {
    // Needs a live frontend session; if the session is absent or disposed, the request is returned
    // unchanged.
    val clientAppSession = ApplicationManager.getApplication().getFrontendSessionOrNull() ?: return this
    if (clientAppSession.isDisposed) return this
    val lastQueuedRequest = FrontendAsyncRequestExecutor.getInstance(clientAppSession).lastQueuedRequest
    // -1 means no async request has been queued yet, so no synchronization data is attached.
    if (lastQueuedRequest == -1L) return this
    val data = PatchEngineSynchronizationData(lastQueuedRequest)
    return copy(
      meta = meta + (decodeString(153691963, 153710955, 81423836287970L.toInt()) to
                     Json.encodeToJsonElement(patchEngineSerializer, data))
    )
  }

  /**
   * Fields initialize in declaration order, so this table must be filled before DecodedValues
   * takes its size from it.
   */
  private val DecodedValues_per_chain: Array<String?> = decodeChains()
  /**
   * Holds decoded strings by index; a null slot means that entry has not been decoded yet.
   */
  private val DecodedValues = arrayOfNulls<String>(DecodedValues_per_chain.size)

  // Builds the encoded string table from two chains of length-prefixed chunks.
  private fun decodeChains(): Array<String?> {
    // decodeChain writes entries in sequence through count, so the table holds at most 10 chunks
    // across both chains.
    val values = arrayOfNulls<String>(10)
    var count = 0
    val chainKeys = intArrayOf(115, 79, 45, 70, 73, 56, 54)
    // Each chunk is XORed with chainKey combined with a 7-entry key chosen by position, so index 9
    // uses chainKeys[2]. After a chunk, the character at the current position gives the next
    // chunk's length, and the pre-increment skips that character.
    fun decodeChain(chain: String, firstLength: Int, chainKey: Int) {
      var length = firstLength
      var position = -1
      while (true) {
        position++
        val chars = chain.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (chainKey xor chainKeys[index % 7])).toChar()
        }
        values[count++] = String(chars).intern()
        position += length
        if (position >= chain.length) return
        length = chain[position].code
      }
    }
    decodeChain("", '/'.code, 101)
    decodeChain("", '\''.code, 63)
    return values
  }

  /**
   * The index is the first argument XOR seed XOR a constant, masked to 16 bits. The first call
   * decodes and caches the entry; later calls return the cached string.
   */
  private fun decodeString(encodedString_of_chain: Int, encodedString: Int, seed: Int): String {
    val xorKeyMod = (encodedString_of_chain xor seed xor 0xffffb4da.toInt()).and(0xffff)
    if (DecodedValues[xorKeyMod] == null) {
      val wideChars = DecodedValues_per_chain[xorKeyMod]!!.toCharArray()
      val keyPermutation = intArrayOf(
        233, 237, 112, 86, 41, 46, 47, 132, 37, 159, 135, 49, 139, 137, 238, 170,
        244, 102, 224, 69, 89, 73, 75, 174, 23, 124, 63, 14, 164, 27, 33, 128,
        152, 16, 235, 175, 113, 84, 32, 77, 183, 62, 1, 225, 72, 114, 125, 195,
        144, 97, 56, 167, 219, 192, 249, 99, 168, 247, 67, 123, 18, 120, 172, 103,
        186, 110, 203, 212, 179, 134, 227, 22, 142, 119, 180, 133, 173, 166, 151, 20,
        191, 8, 178, 131, 138, 215, 209, 153, 52, 7, 24, 54, 198, 50, 127, 10,
        197, 140, 2, 148, 74, 155, 104, 202, 206, 13, 45, 188, 216, 70, 87, 126,
        165, 240, 193, 83, 161, 248, 25, 255, 150, 58, 35, 220, 9, 196, 204, 71,
        90, 81, 26, 100, 95, 118, 252, 228, 5, 48, 42, 94, 182, 21, 39, 111,
        154, 129, 117, 53, 66, 143, 121, 101, 149, 246, 160, 108, 64, 68, 251, 163,
        34, 239, 208, 158, 65, 11, 157, 205, 29, 218, 169, 213, 57, 92, 93, 241,
        242, 231, 211, 61, 207, 76, 156, 31, 171, 226, 105, 12, 30, 40, 82, 36,
        217, 221, 136, 107, 51, 6, 222, 177, 234, 88, 185, 80, 17, 214, 55, 146,
        85, 245, 115, 15, 3, 4, 223, 59, 176, 38, 210, 96, 145, 181, 43, 130,
        194, 122, 232, 60, 78, 254, 106, 199, 0, 116, 236, 44, 147, 79, 19, 190,
        201, 28, 200, 98, 184, 253, 250, 243, 91, 162, 229, 141, 230, 109, 187, 189
      )
      // The first character's low byte, mapped through the permutation, offsets both starting
      // keys. The high byte of (second argument XOR seed) starts the odd-position key, and the low
      // byte starts the even-position key.
      val keyT = keyPermutation[wideChars[0].code and 0xFF]
      var rightKey = (((encodedString xor seed) and 0xFFFF).shr(0x8)) - keyT
      // Wraps a negative difference back into 0..255; for example, 10 - 30 = -20 becomes 236.
      if (rightKey < 0) {
        rightKey = 256 + rightKey
      }
      var leftKey = (((encodedString xor seed) and 0xFF)) - keyT
      if (leftKey < 0) {
        leftKey = 256 + leftKey
      }
      // Even and odd positions keep separate running keys. After each character, that key is
      // rotated right by 3 within 8 bits and XORed with the decoded character. For example, key
      // 0x09 rotates to 0x21 before the XOR.
      wideChars.forEachIndexed { index, wideChar ->
        when (index % 2) {
          0 -> {
            wideChars[index] = (wideChar.code xor leftKey).toChar()
            leftKey = (1 * ((leftKey shr 3)) or ((leftKey shl (8 - 3)))) xor wideChars[index].code
            leftKey = leftKey and 0xFF
          }
          1 -> {
            wideChars[index] = (wideChar.code xor rightKey).toChar()
            rightKey = (1 * ((rightKey shr 3)) or ((rightKey shl (8 - 3)))) xor wideChars[index].code
            rightKey = rightKey and 0xFF
          }
        }
      }
      // Interning lets repeated lookups of the same meta key share one instance.
      DecodedValues[xorKeyMod] = String(wideChars).intern()
    }
    return DecodedValues[xorKeyMod]!!
  }
}
