/*
 * Watches a bound window for intercepted draw operations that go too long without a flush, logs a
 * warning about the window's painting setup, can reset parts of that setup through reflection, and
 * can force a flush. The alarm first runs after a startup delay, then calls inspect again every
 * interval until it is disposed. Callers report each real flush through notifyFlush, which is the
 * only writer of the shared timestamp that inspect compares against. Settings come from system
 * properties read once, and all literal text goes through a cached decoder in the companion.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.awt.image.BufferStrategy
import java.time.Instant
import javax.swing.JRootPane
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * If there are no flushes during [flushAwareIntervalMs] but there are some intercepted non-flush swing calls,
 * flush forcibly.
 */
class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable) {

  /**
   * Starts at construction time, so the first inspection measures from when the alarm was created
   * until a flush is reported.
   */
  private var lastFlushTime: Instant = Instant.now()

  /**
   * The whole check cycle starts here only when enabled; if it is disabled, inspect is never
   * scheduled and notifyFlush only updates the timestamp.
   */
  init {
    if (flushAwareEnabled) {
      schedule(flushAwareFirstFlushDelayMs)
    }
  }

  /**
   * Resets the idle clock; inspect acts only when the time since this call is longer than the
   * interval.
   */
  fun notifyFlush() {
    lastFlushTime = Instant.now()
  }

  /**
   * Runs one check and then schedules the next, so the loop continues whether or not the condition
   * held.
   */
  private fun inspect() {
    val key = 110638289692031L.toInt()
    val flushInterval = Instant.now().toEpochMilli() - lastFlushTime.toEpochMilli()
    val drawOperationsCollected = adapter.drawOperationsCollected()

    // All three must hold: with the default interval of 100 ms, a last flush 150 ms ago and 3
    // collected operations passes, while 0 operations or 80 ms since the flush skips straight to
    // rescheduling.
    if (adapter.isBound && drawOperationsCollected > 0 && flushInterval > flushAwareIntervalMs) {
      val window = adapter.window

      // The cast throws if the window is not a RootPaneContainer, which ends this run before the
      // reschedule at the bottom.
      val rootPane = (window as RootPaneContainer).rootPane

      val manager = RepaintManager.currentManager(window)!!

      // Reads a property of the repaint manager by its decoded name through reflection; the
      // double-bang below throws if that property is missing or holds null.
      val managerImpl = manager.javaClass.kotlin.memberProperties.find { it.name == decodeString(67848610, 67852667, key) }
      managerImpl?.isAccessible = true
      val managerImplObject = managerImpl?.get(manager)
      val managerImplName = managerImplObject!!.javaClass.name
      val managerImplNameLastSegment = managerImplName.split("").last()

      // Captured as it is before recovery, so the log shows the state that caused the warning.
      val strategy: BufferStrategy? = window.bufferStrategy

      val requestedVsync = SwingUtilities3.isVsyncRequested(window)

      // Local helper that reflectively reads one root pane property and yields null when the
      // property is absent or is not a Boolean.
      fun JRootPane.OptimizedDrawingEnabled(): Boolean? = javaClass.kotlin.memberProperties
        .find { it.name == decodeString(67848612, -67850807, key) }
        ?.also { it.isAccessible = true }
        ?.get(this) as? Boolean

      val optimizedDrawingEnabledProperty = rootPane?.OptimizedDrawingEnabled()

      // The message is built from the values gathered above; the force-flush part is added only
      // when forcing is on.
      if (flushAwareInformEnabled) {
        val warning = (decodeString(67848614, 67841352, key) + flushInterval +
                       decodeString(67848615, -67832701, key) + drawOperationsCollected +
                       decodeString(67848616, -67847269, key) +
                       (if (flushAwareForceFlush) decodeString(67848613, 67854787, key) else "") +
                       decodeString(67848617, 67833183, key) + managerImplNameLastSegment +
                       decodeString(67848618, -67859855, key) + strategy +
                       decodeString(67848619, -67858541, key) + requestedVsync +
                       decodeString(67848620, -67834221, key) + optimizedDrawingEnabledProperty +
                       decodeString(67848621, -67839187, key)).trimIndent()

        logger.warn(warning)
      }

      // Each recovery step acts only when its gathered value differs from the wanted one, so
      // repeated runs on a repaired window change nothing.
      if (flushAwareAutoRecovery) {
        logger.info(decodeString(67848622, -67852306, key))

        logger.info(decodeString(67848623, -67843573, key))

        if (managerImplNameLastSegment != decodeString(67848624, 67833145, key)) {
          logger.info(decodeString(67848625, 67851598, key))
          // Builds a replacement through the named class's no-argument constructor, made
          // accessible first so a non-public constructor can be used, and stores it into a manager
          // field.
          val constructor = Class.forName(decodeString(67848626, 67839275, key)).getDeclaredConstructor()
          constructor.isAccessible = true
          val paintManager = constructor.newInstance(*emptyArray<Any?>())
          manager.setField(decodeString(67848627, 67842250, key), paintManager)
        }
        logger.info(decodeString(67848628, 67846437, key))

        // Two buffers are requested only when the window has no strategy at all; an existing
        // strategy is kept.
        if (strategy == null) {
          logger.info(decodeString(67848629, -67845143, key))
          window.createBufferStrategy(2)
        }
        logger.info(decodeString(67848630, 67839650, key))

        if (!requestedVsync) {
          logger.info(decodeString(67848631, 67859357, key))
          SwingUtilities3.setVsyncRequested(window, true)
        }
        logger.info(decodeString(67848632, 67850590, key))

        // Compared with false, not with a negated Boolean, so a null result from the helper leaves
        // the field alone.
        if (optimizedDrawingEnabledProperty == false) {
          logger.info(decodeString(67848633, 67846554, key))
          rootPane.setField(decodeString(67848634, 67849958, key), true)
        }
      }

      // Runs after logging and recovery, so any repaired setup is in place for this flush.
      if (flushAwareForceFlush) {
        adapter.flush()
      }
    }

    // The disposed check stops the loop once the adapter's disposable is gone.
    if (!isDisposed) {
      schedule(flushAwareIntervalMs)
    }
  }

  /**
   * ModalityState.any() lets the request run while a modal dialog is showing.
   */
  private fun schedule(delayMillis: Int) {
    addRequest(::inspect, delayMillis, ModalityState.any())
  }

  companion object {
    /**
     * Key shared by every decodeString call in the companion; inspect uses its own key.
     */
    private val stringKey = 119587600671956L.toInt()

    // Strings are kept encoded and decoded on first use.
    private val encodedStrings: Array<String?> = unpackStrings()
    /**
     * Cache indexed by the same slot as encodedStrings, so each string is decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(40)

    private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

    /**
     * Companion values are initialized in textual order, so encodedStrings and decodedStrings
     * above must stay before every decodeString call here.
     */
    private val FLUSH_AWARE_ENABLED_KEY = decodeString(1468713001, -1468712677, stringKey)
    /**
     * toBoolean is true only for "true" in any letter case; an absent property falls back to true,
     * while any other text gives false.
     */
    private val flushAwareEnabled = System.getProperty(decodeString(1468712976, 1468711692, stringKey))?.toBoolean() ?: true

    private val FLUSH_AWARE_INFORM_KEY = decodeString(1468713000, 1468709437, stringKey)
    private val flushAwareInformEnabled = System.getProperty(decodeString(1468712983, 1468699196, stringKey))?.toBoolean() ?: true

    private val FLUSH_AWARE_INTERVAL_KEY = decodeString(1468713007, -1468721663, stringKey)
    /**
     * Non-numeric text falls back to 100 ms through toIntOrNull rather than throwing.
     */
    private val flushAwareIntervalMs = System.getProperty(decodeString(1468712982, 1468716786, stringKey))?.toIntOrNull() ?: 100

    private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decodeString(1468713006, -1468716572, stringKey)
    private val flushAwareFirstFlushDelayMs = System.getProperty(decodeString(1468712981, -1468721914, stringKey))?.toIntOrNull() ?: 2000

    private val FLUSH_AWARE_FORCE_FLUSH_KEY = decodeString(1468713005, -1468718246, stringKey)
    private val flushAwareForceFlush = System.getProperty(decodeString(1468712980, 1468712218, stringKey))?.toBoolean() ?: true

    private val FLUSH_AWARE_AUTO_RECOVERY = decodeString(1468713004, 1468705481, stringKey)
    private val flushAwareAutoRecovery = System.getProperty(decodeString(1468713003, -1468701099, stringKey))?.toBoolean() ?: true

    // Splits the two packed blobs into length-prefixed chunks and unmasks each chunk.
    private fun unpackStrings(): Array<String?> {
      // Chunks are stored in order of appearance, so a chunk's position here is the slot
      // decodeString looks it up by.
      val strings = arrayOfNulls<String>(40)
      var count = 0
      var blob = ""
      var blobKey = 25
      var chunkLength = 7
      var position = -1
      var lastBlob = false
      while (true) {
        position++
        val chunk = blob.substring(position, position + chunkLength).toCharArray()
        for (j in chunk.indices) {
          chunk[j] = (chunk[j].code xor (blobKey xor chunkMask(j % 7))).toChar()
        }
        strings[count++] = String(chunk).intern()
        position += chunkLength
        // The character right after a chunk holds the next chunk's length; reaching the end
        // switches to the second blob with its own key and starting length, and the end of the
        // second blob returns the array.
        if (position < blob.length) {
          chunkLength = blob[position].code
        }
        else if (lastBlob) {
          return strings
        }
        else {
          blob = ""
          blobKey = 39
          chunkLength = 25
          position = -1
          lastBlob = true
        }
      }
    }

    /**
     * Positions 0 to 5 map to their own values and every other position to 51; callers pass only 0
     * to 6.
     */
    private fun chunkMask(index: Int): Int = when (index) {
      0 -> 53; 1 -> 107; 2 -> 76; 3 -> 3; 4 -> 82; 5 -> 10
      else -> 51
    }

    private fun decodeString(index: Int, salt: Int, key: Int): String {
      // Keeps the low 16 bits of the mixed index as the array slot; a cached slot is returned
      // without decoding.
      val slot = (index xor key xor 0xffffecdf.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The first character's low byte picks a seed, which is subtracted from the two salt-derived
      // bytes with wraparound into 0..255.
      val seed = seedFor(chars[0].code and 0xff)
      val mixed = salt xor key
      var evenMask = (mixed and 0xff) - seed
      if (evenMask < 0) evenMask += 256
      var oddMask = ((mixed and 0xffff) ushr 8) - seed
      if (oddMask < 0) oddMask += 256
      // Even and odd positions use separate masks; after each character the mask is rotated right
      // by three bits within a byte and mixed with the decoded character, so every character
      // depends on the ones before it at the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenMask).toChar()
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }

    /**
     * Maps each byte value 0 to 254 to a distinct seed, with anything else mapping to 187.
     */
    private fun seedFor(value: Int): Int = when (value) {
      0 -> 197; 1 -> 176; 2 -> 74; 3 -> 4; 4 -> 27; 5 -> 83; 6 -> 222; 7 -> 255
      8 -> 14; 9 -> 109; 10 -> 146; 11 -> 51; 12 -> 198; 13 -> 110; 14 -> 192; 15 -> 93
      16 -> 142; 17 -> 224; 18 -> 149; 19 -> 128; 20 -> 240; 21 -> 181; 22 -> 30; 23 -> 113
      24 -> 69; 25 -> 230; 26 -> 43; 27 -> 88; 28 -> 78; 29 -> 130; 30 -> 228; 31 -> 52
      32 -> 95; 33 -> 59; 34 -> 60; 35 -> 118; 36 -> 195; 37 -> 117; 38 -> 100; 39 -> 81
      40 -> 145; 41 -> 94; 42 -> 92; 43 -> 136; 44 -> 251; 45 -> 129; 46 -> 127; 47 -> 249
      48 -> 131; 49 -> 107; 50 -> 8; 51 -> 186; 52 -> 91; 53 -> 137; 54 -> 141; 55 -> 85
      56 -> 162; 57 -> 148; 58 -> 97; 59 -> 101; 60 -> 90; 61 -> 250; 62 -> 16; 63 -> 33
      64 -> 36; 65 -> 66; 66 -> 234; 67 -> 151; 68 -> 183; 69 -> 225; 70 -> 235; 71 -> 204
      72 -> 63; 73 -> 236; 74 -> 154; 75 -> 233; 76 -> 11; 77 -> 182; 78 -> 180; 79 -> 254
      80 -> 206; 81 -> 178; 82 -> 0; 83 -> 20; 84 -> 46; 85 -> 217; 86 -> 157; 87 -> 189
      88 -> 191; 89 -> 15; 90 -> 166; 91 -> 209; 92 -> 199; 93 -> 200; 94 -> 164; 95 -> 54
      96 -> 219; 97 -> 152; 98 -> 86; 99 -> 44; 100 -> 70; 101 -> 29; 102 -> 77; 103 -> 1
      104 -> 243; 105 -> 28; 106 -> 114; 107 -> 143; 108 -> 172; 109 -> 133; 110 -> 170; 111 -> 238
      112 -> 13; 113 -> 104; 114 -> 156; 115 -> 237; 116 -> 177; 117 -> 207; 118 -> 111; 119 -> 75
      120 -> 140; 121 -> 211; 122 -> 120; 123 -> 19; 124 -> 26; 125 -> 124; 126 -> 173; 127 -> 245
      128 -> 106; 129 -> 216; 130 -> 229; 131 -> 215; 132 -> 76; 133 -> 56; 134 -> 242; 135 -> 163
      136 -> 185; 137 -> 105; 138 -> 227; 139 -> 73; 140 -> 72; 141 -> 79; 142 -> 96; 143 -> 10
      144 -> 179; 145 -> 3; 146 -> 188; 147 -> 246; 148 -> 218; 149 -> 158; 150 -> 171; 151 -> 64
      152 -> 190; 153 -> 116; 154 -> 167; 155 -> 213; 156 -> 5; 157 -> 253; 158 -> 48; 159 -> 53
      160 -> 132; 161 -> 68; 162 -> 147; 163 -> 65; 164 -> 135; 165 -> 122; 166 -> 244; 167 -> 203
      168 -> 155; 169 -> 115; 170 -> 221; 171 -> 41; 172 -> 247; 173 -> 239; 174 -> 47; 175 -> 39
      176 -> 194; 177 -> 241; 178 -> 99; 179 -> 205; 180 -> 202; 181 -> 112; 182 -> 153; 183 -> 134
      184 -> 168; 185 -> 248; 186 -> 159; 187 -> 139; 188 -> 38; 189 -> 9; 190 -> 108; 191 -> 210
      192 -> 23; 193 -> 82; 194 -> 220; 195 -> 21; 196 -> 169; 197 -> 212; 198 -> 61; 199 -> 232
      200 -> 103; 201 -> 201; 202 -> 49; 203 -> 123; 204 -> 71; 205 -> 193; 206 -> 40; 207 -> 121
      208 -> 18; 209 -> 125; 210 -> 214; 211 -> 208; 212 -> 22; 213 -> 119; 214 -> 42; 215 -> 184
      216 -> 126; 217 -> 98; 218 -> 25; 219 -> 62; 220 -> 252; 221 -> 45; 222 -> 55; 223 -> 17
      224 -> 2; 225 -> 57; 226 -> 37; 227 -> 31; 228 -> 35; 229 -> 80; 230 -> 196; 231 -> 102
      232 -> 84; 233 -> 144; 234 -> 32; 235 -> 87; 236 -> 58; 237 -> 165; 238 -> 6; 239 -> 12
      240 -> 67; 241 -> 24; 242 -> 89; 243 -> 226; 244 -> 174; 245 -> 175; 246 -> 223; 247 -> 34
      248 -> 50; 249 -> 150; 250 -> 231; 251 -> 161; 252 -> 160; 253 -> 7; 254 -> 138
      else -> 187
    }
  }
}
