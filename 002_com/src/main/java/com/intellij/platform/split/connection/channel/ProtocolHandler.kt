/*
 * Buffers outgoing bytes for a channel and sends them from its own daemon thread, so callers of
 * write never wait on the channel itself. write queues a copy of each non-empty buffer. The writer
 * thread polls that queue and sleeps for the configured delay so that further writes can pile up.
 * flush2 then sends everything queued as one gathering write. Send failures are logged and close
 * the channel, and some are also stored in error so that later writes and the writer loop stop.
 * When the lifetime ends, the thread is joined and interrupted on the app executor.
 */
package com.intellij.platform.split.connection.channel

import com.intellij.platform.split.connection.monitor.Connection
import com.intellij.util.concurrency.AppExecutorUtil
import com.jetbrains.rd.platform.util.copyRemaining
import com.jetbrains.rd.util.RdDefaultErrorLoggerHolder
import com.jetbrains.rd.util.error
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.nio.ByteBuffer
import java.nio.channels.ByteChannel
import java.nio.channels.ClosedByInterruptException
import java.nio.channels.ClosedChannelException
import java.nio.channels.GatheringByteChannel
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import kotlin.concurrent.thread
import kotlin.time.Duration
import kotlin.time.DurationUnit
import tlschannel.NeedsWriteException

/**
 * Queues written buffers and hands them to [channel] from a daemon thread, waiting [delay] before each flush.
 */
internal class ProtocolHandler<T>(
  private val lifetime: Lifetime,
  private val channelName: String,
  private val channel: T,
  private val delay: Duration
) : Connection, ByteChannel where T : ByteChannel, T : GatheringByteChannel {

  /**
   * Shared by callers of write and the writer thread; created without a capacity, so put blocks
   * only past Int.MAX_VALUE entries.
   */
  private val queue: BlockingQueue<ByteBuffer> = LinkedBlockingQueue<ByteBuffer>()
  /**
   * Set only by onError and never cleared here; once set, write rethrows it and writerLoop exits.
   */
  private val error = AtomicReference<Throwable>()
  /**
   * Used as the prefix of most log messages below.
   */
  override val name: String = decryptString(1687823538, 1687845147, 76191032006213L.toInt()) + channelName
  override fun isOpen(): Boolean {
    return this.channel.isOpen()
  }

  override fun close() {
    // Only the low 32 bits of this Long reach decryptString, through toInt().
    val seed = 39162216459215L
    protocolHandlerLog.takeIf { it.isTraceEnabled }?.trace(this.name + decryptString(-704652995, -704664552, seed.toInt()))
    this.channel.close()
  }

  override fun read(dst: ByteBuffer): Int {
    return this.channel.read(dst)
  }

  /**
   * Never touches the channel: it queues the remaining bytes and returns their count as if already
   * sent, so a later send failure reaches callers only through error or a closed channel on their
   * next call. Checks run in order: closed channel or dead lifetime, then a recorded error, then
   * an empty buffer, which returns 0 without queuing.
   */
  override fun write(src: ByteBuffer): Int {
    val seed = 53744920822774L
    if (!this.isOpen() || this.lifetime.isNotAlive) {
      protocolHandlerLog.takeIf { it.isTraceEnabled }?.trace(this.name + decryptString(-1995050741, 1995068250, seed.toInt()) + this.isOpen() + decryptString(-1995050744, -1995057882, seed.toInt()) + this.lifetime.isAlive)
      throw ClosedChannelException()
    } else {
      val ex = this.error.get()
      if (ex != null) {
        protocolHandlerLog.takeIf { it.isTraceEnabled }?.trace(this.name + decryptString(-1995050743, 1995049288, seed.toInt()))
        throw ex
      } else {
        val gap = src.remaining()
        if (gap <= 0) {
          return 0
        } else {
          queue.put(ByteBuffer.wrap(src.copyRemaining()))
          protocolHandlerLog.takeIf { it.isTraceEnabled }?.trace(this.name + decryptString(-1995050738, 1995066351, seed.toInt()) + gap + decryptString(-1995050737, 1995076680, seed.toInt()))
          return gap
        }
      }
    }
  }

  /**
   * Sends firstElement, if any, followed by all queued buffers in FIFO order, as one array.
   * Example: a 10-byte first element plus queued 5- and 7-byte buffers go out as a 22-byte
   * gathering write, repeated until none of the three has bytes left.
   */
  private fun flush2(firstElement: ByteBuffer? = null) {
    val seed = 66261560373465L
    val list: MutableList<ByteBuffer> = ArrayList()
    if (firstElement != null) {
      list.add(firstElement)
    }

    // drainTo takes only what is queued at this instant; later arrivals wait for the next call
    // from writerLoop.
    this.queue.drainTo(list)
    if (list.isEmpty()) {
      return
    }
    try {
      val buffers = list.toTypedArray()

      protocolHandlerLog.takeIf { it.isTraceEnabled }
        ?.trace(this.name + decryptString(1195065891, 1195072976, seed.toInt()) + list.sumOf { it.remaining() } + decryptString(1195065890, -1195076296, seed.toInt()))

      // Keep writing until every queued buffer has been sent completely.
      do {
        val hasRemaining = list.any { it.hasRemaining() }
        if (!hasRemaining) {
          return
        }

        // A gathering write may send only part of the data, so the same array is passed again;
        // buffers already emptied add nothing.
        this.channel.write(buffers)
      } while (true)
    } catch (e: ClosedByInterruptException) {
      // Interrupts from joinThread and closed channels only log and close; they leave error unset.
      this.handleError(e, list)
    } catch (e: InterruptedException) {
      this.handleError(e, list)
    } catch (e: ClosedChannelException) {
      this.handleError(e, list)
    } catch (e: NeedsWriteException) {
      this.handleError(e, list)
    } catch (t: Throwable) {
      // Only unexpected failures go through onError, which may record them before the channel is
      // closed.
      this.onError(t)
      this.handleError(t, list)
    }
  }

  /**
   * Called from the lifetime's termination callback; the join runs on the app executor so
   * termination is not held for the up to one second joinThread can take.
   */
  private fun scheduleStop(flushThread: Thread) {
    val seed = 92040598134257L
    protocolHandlerLog.takeIf { it.isTraceEnabled }?.trace(this.name + decryptString(551022357, -551018619, seed.toInt()))
    AppExecutorUtil.getAppExecutorService().execute { this.joinThread(flushThread) }
  }

  /**
   * Bytes left in the list are dropped, not requeued; the second warning only reports that data
   * was lost. Closing the channel makes later write calls throw ClosedChannelException.
   */
  private fun handleError(t: Throwable, buffers: List<ByteBuffer>) {
    val seed = 8657967567619L
    protocolHandlerLog.warn(this.name + decryptString(686498278, 686511303, seed.toInt()), t)
    val data = buffers.any { it.hasRemaining() }
    if (data) {
      protocolHandlerLog.warn(this.name + decryptString(686498277, -686517341, seed.toInt()))
    }

    if (this.isOpen()) {
      protocolHandlerLog.info(this.name + decryptString(686498276, -686512783, seed.toInt()))
      this.close()
    }
  }

  /**
   * A throwable whose message contains one decryptString text, compared ignoring case, is only
   * logged with the channel's open state. Any other throwable, including one with a null message,
   * is stored in error.
   */
  private fun onError(t: Throwable) {
    val seed = 80202650494561L
    val message = t.message
    val sported = message != null && message.contains(decryptString(1568789633, -1568774252, seed.toInt()), true)
    if (sported) {
      protocolHandlerLog.warn(this.name + decryptString(1568789632, -1568768168, seed.toInt()) + this.isOpen())
    } else {
      protocolHandlerLog.warn(this.name + decryptString(1568789635, 1568789788, seed.toInt()), t)
      this.error.set(t)
    }
  }

  /**
   * Must stay after the queue, error and name declarations, because Kotlin runs initializers in
   * order and the thread started here reads them at once. Priority 10 is Thread.MAX_PRIORITY; as a
   * daemon, the thread does not keep the JVM alive.
   */
  init {
    val seed = 76191032006213L
    val sendThread = thread(
      isDaemon = true,
      name = decryptString(1687823541, -1687846369, seed.toInt()) + channelName,
      priority = 10
    ) { this.writerLoop() }
    this.lifetime.onTerminationIfAlive { this.scheduleStop(sendThread) }
  }

  /**
   * Each pass waits up to one second for a first buffer, then sleeps for delay so that writes
   * arriving meanwhile go out with it in one flush2. Example: with a 20 ms delay, three writes
   * issued 5 ms apart are sent together. Then it drains the queue until it is empty. It stops once
   * error is set or the thread is interrupted.
   */
  private fun writerLoop() {
    val seed = 68037250041971L
    protocolHandlerLog.debug(decryptString(-673105264, 673093585, seed.toInt()) + channelName + decryptString(-673105249, 673097148, seed.toInt()))

    try {
      loop@ while (true) {
        while (this.error.get() == null && !Thread.currentThread().isInterrupted()) {
          protocolHandlerLog.takeIf { it.isTraceEnabled }?.trace(this.name + decryptString(-673105250, -673091700, seed.toInt()))
          // On timeout this is null; flush2 then only drains the queue, so an idle thread still
          // sleeps for delay about once a second.
          val firstElement = this.queue.poll(1000L, TimeUnit.MILLISECONDS)
          protocolHandlerLog.takeIf { it.isTraceEnabled }?.trace(this.name + decryptString(-673105251, 673091164, seed.toInt()) + this.queue.size)
          Thread.sleep(this.delay.toLong(DurationUnit.MILLISECONDS))
          this.flush2(firstElement)

          // Drain what arrived meanwhile, unless an error has been recorded.
          while (true) {
            if (this.queue.isEmpty()) {
              // Returns to the head of the outer loop, which rechecks error and interruption
              // before waiting again.
              continue@loop
            }
            if (this.error.get() != null) {
              continue@loop
            }

            this.flush2()
          }
        }
        // Reached only when error is set or the thread is interrupted.
        break
      }
    } catch (e: InterruptedException) {
      // Interruption from poll or sleep is the stop that joinThread requests, so it is logged only
      // at debug level.
      protocolHandlerLog.takeIf { it.isDebugEnabled }?.debug(this.name + decryptString(-673105252, 673103568, seed.toInt()), null as Throwable?)
    } catch (t: Throwable) {
      protocolHandlerLog.error(this.name + decryptString(-673105253, -673087625, seed.toInt()) + t.message, t)
    }
    protocolHandlerLog.takeIf { it.isDebugEnabled }?.debug(this.name + decryptString(-673105254, -673096536, seed.toInt()), null as Throwable?)
  }

  /**
   * Gives the thread 500 ms to finish on its own, then interrupts it. The interrupt breaks poll or
   * sleep and, if the channel is interruptible, a pending write. It then waits 500 ms more, and a
   * thread still alive only triggers a warning.
   */
  private fun joinThread(thread: Thread) {
    val seed = 22992843649946L
    val defaultLogger = RdDefaultErrorLoggerHolder.defaultErrorLogger
    try {
      thread.join(500L)
      thread.interrupt()
      thread.join(500L)
      if (thread.isAlive()) {
        protocolHandlerLog.warn(this.name + decryptString(-1883717264, -1883733273, seed.toInt()))
      }
    } catch (ex: Throwable) {
      val className = ex.javaClass.name
      defaultLogger.error(decryptString(-1883717263, -1883703431, seed.toInt()) + className + " " + ex.message + "", ex)
    }
  }

  /**
   * The tables and caches here are shared by every handler instance.
   */
  companion object {

    private val KEYS = intArrayOf(103, 113, 94, 74, 47, 8, 120)
    private val DECODE_TABLE = intArrayOf(
      131,
      44,
      108,
      169,
      227,
      181,
      85,
      71,
      90,
      126,
      115,
      132,
      221,
      31,
      222,
      27,
      99,
      241,
      133,
      77,
      54,
      66,
      79,
      163,
      207,
      13,
      53,
      75,
      185,
      65,
      52,
      21,
      86,
      22,
      24,
      101,
      112,
      120,
      51,
      173,
      8,
      15,
      114,
      146,
      63,
      118,
      195,
      97,
      249,
      179,
      180,
      104,
      229,
      204,
      4,
      138,
      37,
      215,
      136,
      96,
      19,
      186,
      217,
      188,
      200,
      243,
      162,
      78,
      102,
      230,
      10,
      128,
      61,
      32,
      253,
      240,
      236,
      87,
      57,
      232,
      46,
      192,
      80,
      117,
      167,
      43,
      159,
      248,
      218,
      223,
      184,
      49,
      72,
      129,
      26,
      56,
      210,
      239,
      59,
      123,
      98,
      209,
      47,
      11,
      213,
      3,
      5,
      74,
      212,
      135,
      93,
      155,
      50,
      109,
      171,
      48,
      242,
      244,
      42,
      58,
      82,
      67,
      214,
      199,
      164,
      156,
      33,
      175,
      187,
      76,
      145,
      153,
      127,
      194,
      0,
      157,
      110,
      189,
      150,
      23,
      149,
      147,
      198,
      7,
      137,
      139,
      18,
      116,
      39,
      83,
      224,
      238,
      246,
      70,
      247,
      91,
      168,
      151,
      225,
      177,
      234,
      165,
      16,
      206,
      38,
      202,
      81,
      245,
      231,
      205,
      219,
      107,
      105,
      89,
      161,
      113,
      154,
      143,
      28,
      134,
      254,
      125,
      60,
      95,
      40,
      6,
      233,
      14,
      100,
      103,
      140,
      251,
      255,
      203,
      17,
      36,
      35,
      30,
      176,
      178,
      152,
      124,
      235,
      25,
      208,
      20,
      119,
      68,
      2,
      45,
      182,
      201,
      196,
      92,
      183,
      172,
      226,
      141,
      41,
      130,
      94,
      34,
      220,
      148,
      193,
      73,
      252,
      88,
      166,
      64,
      170,
      211,
      216,
      160,
      250,
      121,
      111,
      144,
      122,
      190,
      55,
      12,
      9,
      69,
      228,
      174,
      197,
      142,
      84,
      106,
      237,
      158,
      1,
      62,
      191
    )
    /**
     * Indexed by the slot computed in decryptString; its 32 entries match encryptedStrings.
     */
    private val decryptedStrings = arrayOfNulls<String>(32)

    // Encoded string table: length-prefixed segments of two data strings, each XOR-masked.
    private val encryptedStrings = run {
      val objects = arrayOfNulls<String>(32)
      var count = 0
      var data = ""
      var dataLength = data.length
      var segmentLength = 8
      var position = -1
      var key = 10
      var secondPart = false
      // Each pass unmasks one segment char by char with key xor KEYS[index % 7] and stores it. The
      // char right after the segment gives the next segment's length. When a data string runs out,
      // the second one is read with its own key and first length, and then the loop stops.
      while (true) {
        ++position
        val segment = data.substring(position, position + segmentLength).toCharArray()

        var index = 0
        do {
          segment[index] = (segment[index].code xor (key xor KEYS[index % 7])).toChar()
          ++index
        } while (index < segment.size)

        objects[count++] = String(segment).intern()
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        if (secondPart) {
          break
        }
        data = ""
        dataLength = data.length
        segmentLength = 55
        position = -1
        key = 34
        secondPart = true
      }

      objects
    }

    /**
     * slot must land in 0..31, or the array access fails. The low byte of the first char selects
     * shift from DECODE_TABLE, falling back to 29. The low and second bytes of salt xor seed,
     * minus shift and wrapped into 0..255, key the even and odd positions. Example: byte 64 with
     * shift 100 gives 64 - 100 + 256 = 220.
     */
    private fun decryptString(index: Int, salt: Int, seed: Int): String {
      val slot = (index xor seed xor -3340) and 65535
      if (decryptedStrings[slot] == null) {
        val originalValues = encryptedStrings[slot]!!.toCharArray()
        val shift = DECODE_TABLE.getOrElse(originalValues[0].code and 255) { 29 }
        val mixed = salt xor seed
        var evenKey = (mixed and 255) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 65535) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }

        for (position in originalValues.indices) {
          if (position % 2 == 0) {
            originalValues[position] = (originalValues[position].code xor evenKey).toChar()
            // The key is rotated right by 3 within eight bits and mixed with the char just
            // produced, so each char depends on all earlier chars of the same parity. The and 255
            // applies to the whole xor, because Kotlin infix calls of equal precedence group left
            // to right.
            evenKey = ((evenKey ushr 3) or (evenKey shl 5)) xor originalValues[position].code and 255
          } else {
            originalValues[position] = (originalValues[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3) or (oddKey shl 5)) xor originalValues[position].code and 255
          }
        }

        // Cached, so each slot is computed once and later calls return the same interned String.
        decryptedStrings[slot] = String(originalValues).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
