/*
 * Runs as a coroutine body that repeatedly waits for refreshDelay and then, while the given
 * lifetime stays alive, refreshes the client's active TURN allocation and rebinds each channel
 * that reports it needs a refresh. invoke owns the loop and its exit logging, while refresh does
 * one round of work and catches its own errors, so a failed round does not end the loop. All log
 * text comes from decodeString, which rebuilds strings from the companion's tables and caches each
 * result by slot.
 */
package com.intellij.platform.split.connection.network.turn

import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.split.connection.network.turn.data.ChannelInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

/**
 * Background loop that keeps TURN allocations refreshed and channel binds alive.
 */
internal class TurnClientStartKeepAliveThreadClosure2(
  private val turnClient: TurnClient,
  private val lifetime: Lifetime,
  private val refreshDelay: Duration,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // The flag is raised before the first wait, so it is already true during the initial delay.
    turnClient.isKeepAliveThreadRunning.set(true)
    TurnClient.logger.info(decodeString(-759747042, 759738301, DECODE_KEY.toInt()))
    try {
      // isAlive is checked only between rounds, so a lifetime that ends mid-delay is noticed only
      // after the delay and the following refresh finish, unless the coroutine itself is
      // cancelled.
      while (lifetime.isAlive) {
        // Waiting comes first, so with a refreshDelay of 30 seconds the first refresh runs about
        // 30 seconds after start.
        delay(refreshDelay)

        refresh()
      }
      TurnClient.logger.info(decodeString(-759747049, 759728166, DECODE_KEY.toInt()))
    }
    catch (e: InterruptedException) {
      TurnClient.logger.info(decodeString(-759747052, 759735485, DECODE_KEY.toInt()))
    }
    catch (e: CancellationException) {
      // delay throws CancellationException when the surrounding scope is cancelled, so
      // cancellation ends the loop with an info log rather than an error.
      TurnClient.logger.info(decodeString(-759747051, -759730404, DECODE_KEY.toInt()))
    }
    catch (e: Throwable) {
      // Any other throwable that escapes also stops the loop for good; since refresh catches
      // errors inside its try block, this mainly covers delay and the allocation lookup.
      TurnClient.logger.error(decodeString(-759747054, 759733272, DECODE_KEY.toInt()) + e.message, e)
    }
  }

  private suspend fun refresh() {
    TurnClient.logger.debug { decodeString(-759747041, -759728255, DECODE_KEY.toInt()) }
    val allocationInfo = turnClient.getActiveAllocationOrNull()
    TurnClient.logger.debug { decodeString(-759747044, 759726604, DECODE_KEY.toInt()) + allocationInfo?.relayedAddress }

    // With no allocation there is nothing to keep alive this round, but the loop keeps going and
    // checks again after the next delay.
    if (allocationInfo == null) {
      TurnClient.logger.info(decodeString(-759747043, 759735125, DECODE_KEY.toInt()))
      return
    }
    if (allocationInfo.lifetime.isNotAlive) {
      TurnClient.logger.info(decodeString(-759747046, -759737982, DECODE_KEY.toInt()))
      return
    }

    try {
      // The allocation is refreshed only when it is flagged, while the channel binds below are
      // still checked on every round.
      if (allocationInfo.isRefreshRequired) {
        turnClient.refreshAllocation()
      }

      TurnClient.logger.debug { decodeString(-759747045, 759752576, DECODE_KEY.toInt()) }
      // A failing bind throws out of this loop, so the remaining channels wait until the next
      // round.
      for (channelInfo: ChannelInfo in turnClient.socket.peersByChannel.values) {
        if (channelInfo.isRefreshRequired) {
          val channelNumber = channelInfo.channelNumber
          // The stored peer address is wrapped as a UDP transport address, because channelBind
          // takes that type.
          val peerAddress = TransportAddress(channelInfo.peerAddress, Transport.UDP)
          turnClient.channelBind(channelNumber, peerAddress)
        }
      }
    }
    catch (e: TurnError) {
      TurnClient.logger.error(decodeString(-759747047, 759734956, DECODE_KEY.toInt()) + e.message, e)
    }
    catch (e: Throwable) {
      TurnClient.logger.error(decodeString(-759747050, -759747699, DECODE_KEY.toInt()) + e.message, e)
    }
  }

  companion object {
    private const val DECODE_KEY: Long = 34165705094494L

    // Decodes a packed string constant on first use and caches it.
    private fun decodeString(first: Int, second: Int, key: Int): String {
      // The index is first xor key xor 0x1b40, kept to 16 bits, and it picks the same slot in
      // encodedStrings and decodedStrings.
      val index = (first xor key xor 0x1b40) and 0xffff
      if (decodedStrings[index] == null) {
        val encoded = encodedStrings[index]!!.toCharArray()
        // The salt is looked up in list by the low byte of the first encoded char.
        val salt = list[encoded[0].code and 0xff]
        val mixed = second xor key
        var evenKey = (mixed and 0xff) - salt
        // A negative result wraps into a byte, e.g. 3 - 10 = -7 becomes 249.
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - salt
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in encoded.indices) {
          if (i % 2 == 0) {
            encoded[i] = (encoded[i].code xor evenKey).toChar()
            // The key is rotated right by three bits within a byte and mixed with the char just
            // decoded, so each char depends on all earlier chars at the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor encoded[i].code) and 0xff
          }
          else {
            encoded[i] = (encoded[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor encoded[i].code) and 0xff
          }
        }
        // Later calls with the same index return this cached value without decoding again.
        decodedStrings[index] = String(encoded).intern()
      }
      return decodedStrings[index]!!
    }

    // Splits a packed literal into length-prefixed segments and unmasks each one; returns the next free slot.
    private fun unpack(packed: String, firstLength: Int, xorKey: Int, start: Int): Int {
      var count = start
      // position starts at -1 because the loop increments it before the first substring.
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = packed.substring(position, position + length).toCharArray()
        var i = 0
        do {
          // Each char is masked with xorKey combined with segmentKeys, which repeats every seven
          // positions.
          chars[i] = (chars[i].code xor (xorKey xor segmentKeys[i % 7])).toChar()
          i++
        }
        while (i < chars.size)
        encodedStrings[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) {
          return count
        }
        // The char right after a segment gives the length of the next one.
        length = packed[position].code
      }
    }

    private val list = arrayListOf(88, 188, 136, 15, 207, 223, 52, 141, 221, 226, 194, 81, 218, 128, 173, 2, 60, 42, 49, 149, 96, 208, 161, 157, 26, 147, 12, 199, 144, 99, 135, 151, 68, 252, 29, 204, 83, 45, 143, 102, 235, 36, 169, 115, 250, 90, 77, 106, 219, 8, 255, 200, 202, 228, 27, 11, 245, 134, 37, 46, 23, 1, 65, 100, 213, 198, 231, 43, 4, 187, 62, 168, 197, 120, 131, 183, 56, 184, 20, 125, 205, 35, 114, 254, 140, 112, 181, 159, 34, 25, 16, 150, 239, 211, 238, 73, 145, 216, 244, 110, 13, 165, 222, 162, 0, 84, 3, 85, 109, 54, 31, 79, 191, 92, 53, 74, 19, 113, 28, 185, 227, 146, 236, 32, 174, 63, 234, 118, 59, 126, 176, 171, 212, 163, 133, 193, 64, 248, 224, 10, 215, 153, 51, 166, 247, 190, 170, 130, 95, 240, 206, 30, 18, 48, 17, 178, 67, 7, 93, 192, 38, 41, 55, 129, 249, 209, 14, 203, 225, 123, 156, 71, 39, 189, 72, 89, 138, 217, 132, 76, 122, 251, 180, 124, 137, 177, 50, 57, 116, 101, 172, 97, 78, 210, 22, 127, 232, 66, 117, 175, 87, 70, 24, 246, 186, 5, 230, 107, 160, 104, 44, 158, 6, 94, 82, 237, 220, 142, 214, 201, 179, 61, 164, 58, 80, 105, 242, 91, 195, 154, 155, 229, 119, 69, 243, 182, 139, 121, 152, 33, 86, 108, 167, 253, 98, 47, 233, 40, 21, 241, 9, 111, 103, 75, 148, 196)
    private val segmentKeys = intArrayOf(119, 35, 27, 53, 45, 77, 2)
    /**
     * Both arrays share slot numbers, so a slot filled by unpack is the one decodeString reads and
     * caches.
     */
    private var encodedStrings: Array<String?> = arrayOfNulls(14)
    private var decodedStrings: Array<String?> = arrayOfNulls(14)

    init {
      val count = unpack("", 56, 7, 0)
      // The second call starts at the slot where the first stopped, so segments fill consecutive
      // slots.
      unpack("", 61, 115, count)
    }
  }

}
