/*
 * Keeps a connection's state as a stream of ConnectionStateKind values and publishes a requested
 * state only after checking it against the current one. emitState puts requests into
 * transitionFlow. A coroutine in the given scope reads them in order, compares each with the
 * newest published state from awaitState, and emits accepted ones into mutableStateFlow. A second
 * coroutine passes each published state to the subclass's updateState. Log and error text comes
 * from an encoded string table in the companion, which is decoded per slot on first use and
 * cached; subclasses supply tag, updateState and disconnect.
 */
package com.intellij.platform.split.connection.state

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Shared functionality for tracking the state of various connections.
 *
 * States do not conform to the regular FlowCollector interface as transitions are validated beforehand and
 * invalid values are not emitted.
 */
abstract class ConnectionStateTracker(
  protected val scope: CoroutineScope,
) {

  /**
   * Prefix put before the debug messages written by emitState and isValidTransition.
   */
  abstract val tag: String

  /**
   * Holds published states only. With replay 1, the seeded NotConnected stays in the replay cache
   * even with no subscriber, so awaitState and stateFlow collectors get a current state at once.
   * initialState lives in the companion, so it is set before this initializer runs.
   */
  protected val mutableStateFlow = MutableSharedFlow<ConnectionStateKind>(replay = REPLAY_COUNT, extraBufferCapacity = BUFFER_CAPACITY)
    .also { it.tryEmit(initialState) }

  /**
   * Holds requests that have not been checked yet. The extra buffer lets emitState return while
   * the validating collector is still busy with earlier requests.
   */
  private val transitionFlow = MutableSharedFlow<ConnectionStateKind>(replay = REPLAY_COUNT, extraBufferCapacity = BUFFER_CAPACITY)

  init {
    // Validates requested transitions before publishing them
    scope.launch {
      // Requests are checked one at a time in emit order. Each accepted state is in the replay
      // cache before the next check, so every check compares against the result of the previous
      // one.
      transitionFlow.collect { newState ->
        if (isValidTransition(awaitState(), newState)) {
          mutableStateFlow.emit(newState)
        }
      }
    }

    // Hands every published state to the implementation
    scope.launch {
      // Runs sequentially, so updateState sees states in publication order, starting from whatever
      // the replay cache holds when it subscribes.
      mutableStateFlow.collect { state -> updateState(state) }
    }
  }

  /**
   * Read-only view, so consumers cannot emit past the transition check.
   */
  val stateFlow: SharedFlow<ConnectionStateKind>
    get() = mutableStateFlow.asSharedFlow()

  /**
   * Disconnects with the given exit code and message.
   */
  abstract suspend fun disconnect(exitCode: Int, message: String?)

  /**
   * Called only from the second coroutine started in init, once for each published state.
   */
  abstract suspend fun updateState(state: ConnectionStateKind)

  /**
   * Only queues the request; the state may later be dropped, logged or rejected, and the caller is
   * not told which.
   */
  suspend fun emitState(state: ConnectionStateKind) {
    // toInt keeps the low 32 bits of the Long; decode combines this seed with its two key
    // arguments to pick a table slot and the character keys.
    val seed = 100734814409541L.toInt()
    // The lambda builds the message only when debug logging is enabled.
    logger.debug { tag + decode(651417900 + 29564, 651417900 + 10082, seed) + state }

    transitionFlow.emit(state)
  }

  /**
   * With replay 1 and the seeded initial value, first returns the newest published state without
   * waiting.
   */
  suspend fun awaitState(): ConnectionStateKind {
    return mutableStateFlow.first()
  }

  /**
   * Same-to-same requests return false, except NotConnected to NotConnected, which throws.
   * Connecting accepts every other state. Connected accepts Faulted, Closed, Declined and
   * Terminated. NotConnected accepts Connecting. Faulted, Closed and Declined accept Connecting
   * and Terminated. Any other pair is logged and still accepted, so Faulted to Closed is
   * published. Any move to NotConnected, and any move out of Terminated, throws.
   */
  @Suppress("CascadeIf")
  private fun isValidTransition(currentValue: ConnectionStateKind, newValue: ConnectionStateKind): Boolean {
    val seed = 43323365233498L.toInt()
    logger.debug {
      tag + decode(30146100 - 29056, -30146100 - -30978, seed) + currentValue +
      decode(30146100 - 29055, -30146100 - -30891, seed) + newValue + ""
    }

    return when (currentValue) {
      is ConnectionStateKind.NotConnected -> when (newValue) {
        is ConnectionStateKind.NotConnected, -> failNotConnectedTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected, -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> logInvalidTransition(currentValue, newValue)
      }

      is ConnectionStateKind.Connecting -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failNotConnectedTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> false // same to same
        is ConnectionStateKind.Connected -> true
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Connected -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failNotConnectedTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Connected -> false // same to same
        is ConnectionStateKind.Faulted -> true
        is ConnectionStateKind.Closed -> true
        is ConnectionStateKind.Declined -> true
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Faulted -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failNotConnectedTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> false // same to same
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Closed -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failNotConnectedTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> false // same to same
        is ConnectionStateKind.Declined -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Declined -> when (newValue) {
        is ConnectionStateKind.NotConnected -> failNotConnectedTransition(currentValue, newValue)
        is ConnectionStateKind.Connecting -> true
        is ConnectionStateKind.Connected -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Faulted -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Closed -> logInvalidTransition(currentValue, newValue)
        is ConnectionStateKind.Declined -> false // same to same
        is ConnectionStateKind.Terminated -> true
      }

      is ConnectionStateKind.Terminated -> when (newValue) {
        is ConnectionStateKind.Terminated -> false // same to same
        else -> failTerminatedTransition(currentValue, newValue)
      }
    }
  }

  /**
   * The Nothing return type works because error always throws, which lets this call stand as a
   * Boolean branch in isValidTransition.
   */
  private fun failNotConnectedTransition(
    currentState: ConnectionStateKind,
    newState: ConnectionStateKind.NotConnected,
  ): Nothing {
    val seed = 119831548663592L.toInt()
    error(decode(1961069340 + 32164, 1961069340 + 54939, seed) + currentState +
          decode(1961069340 + 32165, 1961069340 + 58252, seed) + newState + "")
  }

  /**
   * Logs an unexpected transition as an error and still allows it.
   */
  private fun logInvalidTransition(currentState: ConnectionStateKind, newState: ConnectionStateKind): Boolean {
    val seed = 106691457001813L.toInt()
    logger.error(decode(174454170 - 48859, -174454170 - -36970, seed) + currentState +
                 decode(174454170 - 48862, 174454170 - 42181, seed) + newState + "")

    // True lets isValidTransition's caller publish the state despite the logged error.
    return true
  }

  /**
   * Reached for every request that leaves Terminated, which makes Terminated a final state.
   */
  private fun failTerminatedTransition(
    currentState: ConnectionStateKind.Terminated,
    newState: ConnectionStateKind,
  ): Nothing {
    val seed = 133750280687749L.toInt()
    error(decode(704108040 + 14694, 704108040 + 16734, seed) + currentState +
          decode(704108040 + 14692, 704108040 + 37629, seed) + newState + "")
  }

  /**
   * Holds the encoded string table and its cache, plus the logger and flow sizes that every
   * tracker shares.
   */
  companion object {
    // Per-position masks for unpacking the encoded string table
    private val chunkMasks = intArrayOf(2, 40, 18, 64, 88, 83, 101)

    // Key offsets chosen by the first character of an encoded string
    private val decodeTable = intArrayOf(
      33, 20, 67, 150, 109, 81, 84, 125, 223, 48,
      51, 114, 228, 123, 229, 247, 43, 85, 156, 122,
      102, 78, 112, 254, 79, 80, 175, 184, 176, 149,
      250, 171, 222, 140, 227, 36, 199, 225, 32, 82,
      193, 59, 177, 87, 167, 45, 73, 202, 120, 132,
      180, 11, 241, 15, 124, 194, 47, 196, 216, 0,
      34, 236, 117, 24, 189, 242, 243, 63, 213, 74,
      35, 251, 224, 107, 23, 207, 172, 39, 100, 233,
      146, 178, 238, 239, 108, 143, 152, 60, 148, 69,
      134, 65, 151, 144, 205, 68, 212, 195, 206, 106,
      160, 133, 38, 12, 128, 98, 17, 4, 208, 203,
      130, 18, 1, 154, 44, 31, 6, 105, 77, 3,
      232, 153, 142, 186, 66, 61, 210, 28, 249, 197,
      62, 46, 14, 201, 147, 214, 135, 157, 111, 75,
      182, 64, 55, 13, 155, 89, 52, 50, 136, 19,
      93, 253, 30, 9, 27, 237, 131, 110, 86, 49,
      163, 209, 2, 126, 41, 211, 169, 57, 83, 94,
      88, 91, 174, 42, 226, 25, 252, 40, 217, 198,
      246, 54, 22, 192, 161, 116, 26, 158, 104, 245,
      97, 96, 190, 191, 181, 215, 165, 58, 141, 234,
      248, 255, 115, 231, 159, 103, 119, 162, 183, 204,
      71, 129, 92, 70, 53, 72, 8, 56, 187, 113,
      5, 168, 220, 90, 10, 121, 235, 188, 118, 7,
      145, 29, 99, 127, 170, 185, 200, 138, 16, 164,
      221, 166, 37, 173, 21, 244, 101, 230, 179, 95,
      139, 240, 76, 218, 137, 219,
    )

    /**
     * Filled once by the init block below; decode reads it by slot.
     */
    private val encodedStrings: Array<String?>

    /**
     * Cache of decoded text per slot; a null entry means that slot has not been decoded yet.
     */
    private val decodedStrings = arrayOfNulls<String>(9)

    /**
     * Walks a packed string made of length-prefixed chunks. Each chunk is XORed position by
     * position, interned and stored, and the character after it gives the next chunk's length.
     * When the first string runs out, a second one is walked once with its own key and starting
     * length, and then the loop ends.
     */
    init {
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var chunkLength = 14
      var key = 38
      var secondPart = false
      // The position++ at the top of the loop skips the length character read on the previous
      // pass; starting at -1 makes the first chunk begin at 0.
      var position = -1
      while (true) {
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every seven positions. For example, key 38 xor mask 2 gives 36 at
          // index 0, and index 7 reuses mask 2.
          chars[index] = (chars[index].code xor (key xor chunkMasks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()

        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        // Once secondPart is set, both packed strings have been walked.
        if (secondPart) {
          break
        }
        packed = ""
        packedLength = packed.length
        chunkLength = '"'.code
        position = -1
        key = 100
        secondPart = true
      }
      encodedStrings = strings
    }

    /**
     * Seeds mutableStateFlow in every instance.
     */
    private val initialState: ConnectionStateKind = ConnectionStateKind.NotConnected
    /**
     * One logger, named after the companion class, shared by all trackers.
     */
    private val logger = Logger.getInstance(Companion::class.java)
    private const val REPLAY_COUNT: Int = 1
    private const val BUFFER_CAPACITY: Int = 10

    private fun decode(slotKey: Int, charKey: Int, seed: Int): String {
      // Masked to 16 bits; callers must pass keys that land within the nine slots, or the array
      // access throws.
      val slot = (slotKey xor seed xor 0x1fec) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The offset comes from the low byte of the slot's first encoded character.
        val offset = decodeTable[chars[0].code and 0xff]
        val mixed = charKey xor seed
        // Wraps the key into 0..255: a low byte of 10 with offset 30 gives -20, which becomes 236.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // Takes the second byte of the mixed value.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate running keys. After each character, its key is
        // rotated right by 3 within eight bits and XORed with the decoded character, so each
        // output depends on the earlier ones of the same parity. Key 1 rotates to 32 before that
        // XOR.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interned and cached, so later calls for this slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }

}
