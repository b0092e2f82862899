/*
 * Holds the lifecycle value of a channel as a reactive property that checks transitions, fires a
 * signal for each accepted change and exposes the value as a flow. Writes through the value
 * setter, setIfChanged and setThen all go through applyValue under a shared lock, and listeners
 * are notified only after the lock is released. reset puts the value back to ConnectingState
 * without transition checks and without firing. Error messages for rejected transitions are built
 * from strings that decodeString rebuilds from the Dictionary and Switch tables and caches.
 */
package com.intellij.platform.split.connection.frame

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.flow.Flow

internal class ObservableState : IProperty<ChannelDebugFlags>, IPropertyViewWithFlow<ChannelDebugFlags> {
  private val lock = ReentrantLock()
  /**
   * Starts as ConnectingState; only applyValue and reset write it, both holding lock.
   */
  private var state: ChannelDebugFlags = ConnectingState

  private val changes = Signal<ChannelDebugFlags>()
  override val change: ISource<ChannelDebugFlags> = changes

  override var value: ChannelDebugFlags
    get() = state
    set(newValue) {
      // Listeners fire only when applyValue reports a real change, so rejected or equal values
      // stay silent.
      if (!applyValue(newValue)) return
      changes.fire(newValue)
    }

  override fun set(value: ChannelDebugFlags) {
    this.value = value
  }

  /**
   * Skips the transition checks; applyValue would throw on a move to ConnectingState from any
   * other state.
   */
  fun reset() {
    lock.withLock {
      state = ConnectingState
    }
  }

  fun setIfChanged(newValue: ChannelDebugFlags): Boolean {
    val shouldFire = lock.withLock {
      // Only ConnectingState or ConnectedState may move on here; from any other state this returns
      // false without calling applyValue or firing. For example, ConnectedState to a Closed value
      // is applied, fires, and returns true.
      when (value) {
        ConnectingState, ConnectedState -> applyValue(newValue)
        else -> false
      }
    }

    // The signal fires outside the lock, so handlers run without holding it.
    if (!shouldFire) return false

    changes.fire(newValue)
    return true
  }

  /**
   * The block runs only after a change has been applied and fired.
   */
  fun setThen(newValue: ChannelDebugFlags, block: () -> Unit) {
    if (!setIfChanged(newValue)) return
    block()
  }

  override fun asFlow(): Flow<ChannelDebugFlags> = PropertyFlow(this)

  /**
   * @return `true` if the value has been updated
   */
  private fun applyValue(newValue: ChannelDebugFlags): Boolean = lock.withLock {
    val seed = -1717760211
    // Equal values are a no-op, so ConnectingState to ConnectingState returns false instead of
    // throwing.
    if (state == newValue) return false

    // A move back to ConnectingState is never allowed through this path; use reset.
    if (newValue == ConnectingState) error(decodeString(-1717757569, -1717755204, seed) + state + decodeString(-1717757576, -1717739891, seed))

    // From Active, Closed or DisconnectedState some targets are ignored with false and others
    // throw. Any other current state, such as ConnectingState, falls to the else branch and takes
    // the new value.
    when (state) {
      is Active -> {
        when (newValue) {
          is ConnectedState -> error(decodeString(-1717757580, -1717752094, seed) + state + decodeString(-1717757579, -1717739613, seed) + newValue)
          is Active -> return false
          is Closed -> error(decodeString(-1717757574, -1717753710, seed) + state + decodeString(-1717757573, 1717732522, seed) + newValue)
          is ConnectingState -> error(decodeString(-1717757575, 1717742357, seed))
          is DisconnectedState -> return false
        }
      }
      is Closed -> {
        when (newValue) {
          is ConnectedState, is Active -> error(decodeString(-1717757580, -1717752094, seed) + state + decodeString(-1717757579, -1717739613, seed) + newValue)
          is ConnectingState -> error(decodeString(-1717757578, 1717752610, seed))
          is Closed -> return false
          is DisconnectedState -> return false
        }
      }
      is DisconnectedState -> when (newValue) {
        is ConnectedState, is Active, is Closed -> error(decodeString(-1717757580, -1717752094, seed) + state + decodeString(-1717757579, -1717739613, seed) + newValue)
        is DisconnectedState -> return false
        is ConnectingState -> error(decodeString(-1717757578, 1717752610, seed))
      }
      else -> {}
    }

    // Reached only when no branch returned or threw.
    state = newValue
    return true
  }

  override fun advise(lifetime: Lifetime, handler: (ChannelDebugFlags) -> Unit) {
    if (!lifetime.isAlive) return
    // The handler first receives the current value, then subscribes for later changes; both steps
    // hold lock so a change cannot be applied between them. A dead lifetime subscribes nothing.
    lock.withLock {
      handler(value)
      change.advise(lifetime, handler)
    }
  }

  private object Switch {
    val seeds: IntArray = intArrayOf(
      47, 152, 168, 7, 122, 5, 58, 49,
      207, 209, 82, 39, 144, 221, 56, 185,
      96, 229, 8, 132, 145, 236, 30, 45,
      193, 242, 217, 202, 248, 234, 186, 62,
      245, 119, 23, 84, 225, 2, 43, 199,
      28, 123, 42, 173, 150, 149, 184, 191,
      113, 76, 32, 141, 74, 249, 161, 162,
      41, 172, 25, 103, 128, 142, 88, 134,
      243, 210, 89, 94, 18, 175, 139, 57,
      253, 211, 16, 164, 235, 124, 181, 102,
      24, 255, 29, 240, 50, 92, 87, 155,
      106, 208, 15, 4, 101, 90, 38, 251,
      195, 190, 214, 254, 182, 20, 33, 156,
      154, 9, 160, 110, 252, 153, 40, 68,
      159, 26, 233, 188, 183, 228, 238, 51,
      231, 69, 118, 146, 78, 125, 223, 73,
      178, 17, 109, 194, 177, 218, 111, 79,
      35, 179, 91, 136, 133, 148, 112, 10,
      121, 189, 126, 19, 197, 93, 216, 105,
      151, 3, 131, 80, 34, 53, 239, 135,
      201, 140, 66, 107, 104, 241, 138, 171,
      166, 198, 60, 222, 114, 77, 71, 48,
      204, 81, 163, 174, 237, 59, 64, 206,
      1, 212, 46, 70, 0, 61, 158, 95,
      230, 44, 11, 75, 85, 117, 213, 157,
      6, 244, 65, 200, 196, 215, 12, 176,
      147, 14, 227, 130, 127, 13, 180, 219,
      143, 72, 99, 98, 137, 83, 246, 31,
      116, 165, 129, 203, 232, 247, 37, 86,
      224, 100, 192, 63, 108, 97, 67, 55,
      27, 169, 250, 205, 170, 22, 36, 21,
      220, 115, 187, 167, 120, 54, 226
    )
  }

  @Suppress("SpellCheckingInspection")
  private object Dictionary {
    @JvmField
    val keys: IntArray = intArrayOf(6, 42, 24, 112, 36, 23, 67)
    @JvmField
    val encoded: Array<String> = ArrayList<String>().apply {
      decodeChunks("", 11, this)
      decodeChunks("", 29, this)
    }.toTypedArray()
    @JvmField
    val cache: Array<String?> = arrayOfNulls<String>(13)

    // The first chunk is 8 chars long; every following chunk is preceded by a char holding its length.
    private fun decodeChunks(data: String, key: Int, out: MutableList<String>) {
      var chunkLength = 8
      var start = 0
      while (true) {
        val src = data.substring(start, start + chunkLength).toCharArray()
        for (i in src.indices)
          // Each char is XORed with the call's key combined with the key entry at position i mod
          // 7.
          src[i] = src[i].code.xor(key.xor(keys[i % keys.size])).toChar()
        out.add(String(src).intern())
        start += chunkLength
        // Between chunks one char holds the next chunk's length and is skipped.
        if (start >= data.length) break
        chunkLength = data[start].code
        start++
      }
    }
  }

  companion object {
    // Decodes a stored string on first use and caches it.
    private fun decodeString(i: Int, k1: Int, k2: Int): String {
      // The index must fall inside the 13-slot cache and the encoded list.
      val index = (i xor k2 xor 0x1651) and 0xFFFF
      Dictionary.cache[index]?.let { return it }
      val chars = Dictionary.encoded[index].toCharArray()
      // A first char whose low byte lies past the table uses 52.
      val seed = Switch.seeds.getOrElse(chars[0].code and 0xFF) { 52 }
      // The low byte of k1 xor k2 keys even positions and the high byte keys odd ones, both
      // wrapped into 0..255; for example a low byte of 10 with a table value of 30 gives -20, then
      // 236.
      var evenKey = ((k1 xor k2) and 0xFF) - seed
      if (evenKey < 0) evenKey += 256
      var oddKey = (((k1 xor k2) and 0xFFFF) ushr 8) - seed
      if (oddKey < 0) oddKey += 256
      for (idx in chars.indices) {
        if (idx % 2 == 0) {
          chars[idx] = chars[idx].code.xor(evenKey).toChar()
          // After each char the key is rotated left by 5 within 8 bits and mixed with the decoded
          // char, so each position depends on the ones before it.
          evenKey = (evenKey shl 5 or (evenKey ushr 3)).xor(chars[idx].code) and 0xFF
        } else {
          chars[idx] = chars[idx].code.xor(oddKey).toChar()
          oddKey = (oddKey shl 5 or (oddKey ushr 3)).xor(chars[idx].code) and 0xFF
        }
      }
      // Later calls with the same index return this cached result.
      val result = String(chars).intern()
      Dictionary.cache[index] = result
      return result
    }
  }
}
