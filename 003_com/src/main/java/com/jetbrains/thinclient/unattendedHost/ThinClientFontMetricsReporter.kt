/*
 * Measures per-character text advances on the host and publishes them to a remote client, with the
 * antialiasing and fractional-metrics modes of the UI and editor scopes. initialize builds the
 * full RemoteTextRenderingProperties for every monitor scale and sets it on the session. It
 * rebuilds them whenever monitors, look-and-feel, color scheme or two registry values change.
 * onMisSizedTextRendering gathers keys for fonts drawn with metrics the client lacks, batches them
 * into one later EDT task, and fires additionalFontMetrics for keys not yet sent. sentMetricsKeys
 * links both paths: a full refresh resets it, and incremental sends add to it. Registry keys, font
 * names and log texts come from a companion string table that is decoded lazily by index.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")
package com.jetbrains.thinclient.unattendedHost

import com.intellij.ide.ui.AntialiasingType
import com.intellij.ide.ui.LafManagerListener
import com.intellij.ide.ui.UISettings
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.editor.colors.EditorColorsListener
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.FontFamilyService
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.util.registry.RegistryValue
import com.intellij.openapi.util.registry.RegistryValueListener
import com.intellij.ui.AppUIUtil
import com.intellij.util.ui.UIUtil
import com.jetbrains.JBR
import com.jetbrains.codeWithMe.model.CharacterAdvances
import com.jetbrains.codeWithMe.model.FontMetrics
import com.jetbrains.codeWithMe.model.FontMetricsKey
import com.jetbrains.codeWithMe.model.FontType
import com.jetbrains.codeWithMe.model.RemoteControlSession
import com.jetbrains.codeWithMe.model.RemoteTextRenderingProperties
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsAwtHint
import com.jetbrains.rd.platform.codeWithMe.lux.fractionalMetricsEnabled
import com.jetbrains.rd.platform.codeWithMe.lux.textAntiAliasingHintToLx
import com.jetbrains.rd.platform.codeWithMe.lux.toAwtHint
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.ui.addDisplayChangeListener
import java.awt.Font
import java.awt.Graphics2D
import java.awt.GraphicsEnvironment
import java.awt.RenderingHints
import java.awt.font.FontRenderContext
import java.awt.geom.AffineTransform
import javax.swing.SwingUtilities
import javax.swing.UIManager
import kotlin.math.roundToInt
import sun.java2d.SunGraphicsEnvironment

@Suppress("UnstableApiUsage")
class ThinClientFontMetricsReporter : ThinClientFontMetricsReporterBase {
  /**
   * JBR accessor used for both getMetrics and codePointWidth, so full refreshes and incremental
   * sends measure widths the same way.
   */
  private val fontMetricsAccessor = JBR.getFontMetricsAccessor()
  private val graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment() as SunGraphicsEnvironment

  /**
   * Distinct, sorted horizontal scales of all screens; every captured metric is repeated once per
   * entry, and a change of this property triggers a full refresh.
   */
  private val monitorScales = Property(listOf<Double>())

  /**
   * Keys whose metrics the client already holds; replaced on each full refresh and extended by
   * sendMetricsIfNotYet, so a key is measured at most once between refreshes.
   */
  private val sentMetricsKeys = mutableSetOf<FontMetricsKey>()
  /**
   * Pending batch of missing keys; it is non-empty exactly while an invokeLater send is queued.
   */
  private val scheduledMetricsKeys = mutableSetOf<FontMetricsKey>()

  /**
   * Only scaleX is read, e.g. screens at 1.0, 2.0 and 1.0 give [1.0, 2.0].
   */
  private fun updateMonitorScales() {
    monitorScales.value = graphicsEnvironment.screenDevices.map {
      it.defaultConfiguration.defaultTransform.scaleX
    }.distinct().sorted()
  }


  override fun initialize(lifetime: Lifetime, session: RemoteControlSession) {
    // Recomputes the text rendering properties and remembers which metrics the client already has
    fun updateFontMetrics(session: RemoteControlSession) {
      // The whole refresh is gated by a registry flag defaulting to false; while it is off neither
      // textRenderingProperties nor sentMetricsKeys change.
      val stringKey = 87575639308569L.toInt()
      if (Registry.`is`(decryptString(-1256131282, -1256146805, stringKey), false)) {
        val textRenderingProperties = getTextRenderingProperties()
        session.textRenderingProperties.set(textRenderingProperties)
        // Cleared before refilling, so a key delivered earlier through additionalFontMetrics but
        // absent from the new full set can be sent again when next missed.
        sentMetricsKeys.clear()
        textRenderingProperties.fontMetrics.forEach { sentMetricsKeys.add(it.key) }
      }
    }

    val stringKey = 39539475921469L.toInt()
    // Message bus connection and registry listeners are bound to this disposable, so they stop
    // when the lifetime terminates.
    val disposable = lifetime.createNestedDisposable()

    // Display changes are moved to the EDT before monitorScales is rewritten; the direct call
    // below fills the scales before the advise.
    lifetime.addDisplayChangeListener { UIUtil.invokeLaterIfNeeded(::updateMonitorScales) }
    updateMonitorScales()

    monitorScales.advise(lifetime) { _ ->
      updateFontMetrics(session)
    }

    val messageBus = ApplicationManager.getApplication().messageBus.connect(disposable)

    messageBus.subscribe(LafManagerListener.TOPIC, LafManagerListener {
      updateFontMetrics(session)
    })

    messageBus.subscribe(EditorColorsManager.TOPIC, EditorColorsListener {
      updateFontMetrics(session)
    })

    // Registry changes are routed through invokeOnEdt, so the refresh runs on the EDT, as
    // onMisSizedTextRendering's send does.
    Registry.get(decryptString(-6982084, -6986116, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)

    Registry.get(decryptString(-6982083, 7010716, stringKey)).addListener(object : RegistryValueListener {
      override fun afterValueChanged(value: RegistryValue) {
        AppUIUtil.invokeOnEdt {
          updateFontMetrics(session)
        }
      }
    }, disposable)
  }

  /**
   * Schedules evaluating and sending to the client the font metrics encompassing the passed [g]
   */
  override fun onMisSizedTextRendering(
    session: RemoteControlSession,
    g: Graphics2D
  ) {
    val stringKey = 10409747152546L.toInt()
    // Same kind of default-false registry gate as the full refresh; when off, nothing is recorded
    // or scheduled.
    if (!Registry.`is`(decryptString(1253585568, 1253577675, stringKey), false)) return
    val font = g.font
    // A null family or a family matching none of the three table names leaves the method without
    // scheduling anything.
    val fontType = when (font.family ?: return) {
      decryptString(1253585565, -1253578889, stringKey) -> FontType.Editor
      decryptString(1253585566, -1253603908, stringKey) -> FontType.Monospaced
      decryptString(1253585567, 1253583010, stringKey) -> FontType.UI
      else -> return
    }
    // Built from the same fields and hint conversions that captureMetrics uses for its result key,
    // so a miss can match keys already in sentMetricsKeys.
    val key = FontMetricsKey(fontType,
                             font.style,
                             font.size2D,
                             (g.deviceConfiguration.defaultTransform.scaleX).toFloat(),
                             g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING).textAntiAliasingHintToLx(),
                             g.getRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS).fractionalMetricsEnabled())
    // Only the add that turns an empty set non-empty schedules a task. E.g. misses A, B, A before
    // the EDT runs: A schedules, B joins the batch, the second A is a duplicate and is dropped.
    val wasScheduledMetricsEmpty = scheduledMetricsKeys.isEmpty()
    if (scheduledMetricsKeys.add(key) && wasScheduledMetricsEmpty) {
      SwingUtilities.invokeLater {
        sendMetricsIfNotYet(session, scheduledMetricsKeys)
        // Cleared after the send, so the next miss starts a new batch and schedules again.
        scheduledMetricsKeys.clear()
      }
    }
  }

  /**
   * Sends to the client the metrics of those [keys] that were not sent yet
   */
  private fun sendMetricsIfNotYet(session: RemoteControlSession, keys: Collection<FontMetricsKey>) {
    val stringKey = 119829977944903L.toInt()
    // sentMetricsKeys.add returns false for keys already delivered; those are logged at debug
    // level and mapped to null, so they are skipped.
    val fontMetrics = keys.mapNotNull { key ->
      if (!sentMetricsKeys.add(key)) {
        logger.debug { decryptString(-390389902, -390370573, stringKey) + key + decryptString(-390389901, -390376039, stringKey) }
        return@mapNotNull null
      }
      // The font is rebuilt from the key alone: UI and Monospaced derive from UIManager fonts,
      // Editor uses the global scheme's family with its regular and bold subfamilies.
      val font = when (key.fontType) {
        FontType.UI -> UIManager.getFont(decryptString(-390389889, -390389414, stringKey)).deriveFont(key.style, key.fontSize)
        FontType.Editor -> {
          val globalPreferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
          FontFamilyService.getFont(decryptString(-390389896, 390384274, stringKey), globalPreferences.regularSubFamily, globalPreferences.boldSubFamily, key.style, key.fontSize)
        }
        FontType.Monospaced -> UIManager.getFont(decryptString(-390389892, 390381940, stringKey)).deriveFont(key.style, key.fontSize)
      }
      // Uniform scale from the key, e.g. monitorScale 1.5 gives scale(1.5, 1.5), so the result
      // key's scaleX equals the requested one.
      val transform = AffineTransform.getScaleInstance(key.monitorScale.toDouble(), key.monitorScale.toDouble())
      val metrics = captureMetrics(key.fontType,
                                   font,
                                   key.style,
                                   key.fontSize,
                                   transform,
                                   key.antiAliasing.toAwtHint(),
                                   key.fractionalMetrics.fractionalMetricsAwtHint()
      )
      logger.info(decryptString(-390389891, -390381226, stringKey) + key)
      metrics
    }
    // No event is fired when every key was already sent.
    if (fontMetrics.isNotEmpty()) session.additionalFontMetrics.fire(fontMetrics)
  }

  /**
   * @return list of FontSize-Style pairs for which we need to calculate font metrics.
   */
  private fun typicallyUsedFontVariants(baseUiFontSize: Float): List<Pair<Float, Int>> = listOf(
    aiPanelDefaultFontSize(baseUiFontSize) to Font.PLAIN,
    baseUiFontSize to Font.BOLD,
    baseUiFontSize to Font.PLAIN,
    ((baseUiFontSize - 1) to Font.PLAIN),
    (baseUiFontSize - 2) to Font.PLAIN,
    (baseUiFontSize - 4) to Font.PLAIN
  )

  /**
   * Rounds 110% of the base size, e.g. 13 gives 14.3, then 14; typicallyUsedFontVariants(13) thus
   * yields 14, 13 bold, 13, 12, 11 and 9.
   */
  private fun aiPanelDefaultFontSize(baseUiFontSize: Float): Float = (baseUiFontSize * 1.1f).roundToInt().toFloat()

  /**
   * Measures one font under one render context: 128 ASCII advances, plus one CJK and one Hangul
   * advance that stand for those scripts. It then rebuilds the key from the transform and hints
   * actually used.
   */
  private fun captureMetrics(
    fontType: FontType,
    font: Font,
    fontStyle: Int,
    fontSize: Float,
    transform: AffineTransform,
    antialiasingHint: Any,
    fractionalMetricsHint: Any
  ): FontMetrics {
    val fontRenderContext = FontRenderContext(transform, antialiasingHint, fractionalMetricsHint)
    val fontMetrics = fontMetricsAccessor.getMetrics(font, fontRenderContext)

    // Array index equals code point, 0 through 127.
    val asciiAdvancesArray = (0..127).map { fontMetricsAccessor.codePointWidth(fontMetrics, it) }.toFloatArray()

    // Only editor fonts take the two wide-script widths from UIUtil.getFontWithFallback; other
    // types measure them with the font itself.
    val fontFallback = if (fontType == FontType.Editor) UIUtil.getFontWithFallback(font) else font
    val fallbackFontMetrics = fontMetricsAccessor.getMetrics(fontFallback, fontRenderContext)
    val cjkAdvance = fontMetricsAccessor.codePointWidth(fallbackFontMetrics, 0x4E00) // CJK Ideograph
    val koreanAdvance = fontMetricsAccessor.codePointWidth(fallbackFontMetrics, 0xAC00) // Korean Hangul

    val fontMetricsKey = FontMetricsKey(fontType,
                                        fontStyle,
                                        fontSize,
                                        transform.scaleX.toFloat(),
                                        antialiasingHint.textAntiAliasingHintToLx(),
                                        fractionalMetricsHint.fractionalMetricsEnabled())
    return FontMetrics(fontMetricsKey, CharacterAdvances(asciiAdvancesArray, cjkAdvance, koreanAdvance))
  }

  /**
   * Collects the UI and editor scope hints, then captures UI, editor and monospaced metrics, each
   * list empty when the current font does not match its table name. The !! on both antialiasing
   * keys throws if getKeyForCurrentScope returns null.
   */
  private fun getTextRenderingProperties(): RemoteTextRenderingProperties {
    val stringKey = 55897811842555L.toInt()
    val textAntiAliasing = AntialiasingType.getKeyForCurrentScope(false)
    val fractionalMetrics = AppUIUtil.getAdjustedFractionalMetricsValue()
    val editorAntialiasingType = AntialiasingType.getKeyForCurrentScope(true)
    val editorFractionalMetrics = UISettings.editorFractionalMetricsHint
    val scales = monitorScales.value
    val uiAntiAliasingMode = textAntiAliasing!!.textAntiAliasingHintToLx()
    val uiFractionalMetricsEnabled = fractionalMetrics.fractionalMetricsEnabled()
    val editorAntiAliasingMode = editorAntialiasingType!!.textAntiAliasingHintToLx()
    val editorFractionalMetricsEnabled = editorFractionalMetrics.fractionalMetricsEnabled()
    logger.info(decryptString(1187527141, -1187543693, stringKey) + uiAntiAliasingMode +
                decryptString(1187527138, 1187517670, stringKey) + uiFractionalMetricsEnabled +
                decryptString(1187527139, 1187525171, stringKey) + editorAntiAliasingMode +
                decryptString(1187527136, 1187542372, stringKey) + editorFractionalMetricsEnabled +
                decryptString(1187527137, 1187531800, stringKey) + scales)

    // Captures the metrics for every monitor scale, also with the other scope's hints where they differ
    fun captureMetrics(fontType: FontType, font: Font, fontStyle: Int, fontSize: Float): List<FontMetrics> {
      val metrics = mutableListOf<FontMetrics>()
      // Output is scales times hint variants; an empty scale list yields no metrics at all.
      scales.forEach { scale ->
        val transform = AffineTransform.getScaleInstance(scale, scale)
        val isEditor = fontType == FontType.Editor
        metrics.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform,
                                        (if (isEditor) editorAntialiasingType else textAntiAliasing)!!,
                                        if (isEditor) editorFractionalMetrics else fractionalMetrics))
        // Extra entries cover the other scope's hints. UI with differing fractional metrics adds
        // (UI AA, editor FM). Editor adds (UI AA, UI FM) when either hint differs, and (UI AA,
        // editor FM) when both differ. Monospaced gets only the primary entry.
        if ((fontType != FontType.Monospaced && editorFractionalMetrics != fractionalMetrics) ||
            (isEditor && editorAntialiasingType != textAntiAliasing)) {
          metrics.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, textAntiAliasing!!,
                                          if (isEditor) fractionalMetrics else editorFractionalMetrics))
        }
        if (isEditor && editorAntialiasingType != textAntiAliasing && editorFractionalMetrics != fractionalMetrics) {
          metrics.add(this.captureMetrics(fontType, font, fontStyle, fontSize, transform, textAntiAliasing!!,
                                          editorFractionalMetrics))
        }
      }
      return metrics
    }

    // UI metrics are captured only when this font's name equals a table string; otherwise a log
    // line is written and the list is empty.
    val uiFont = UIManager.getFont(decryptString(1187527150, -1187531783, stringKey))
    val baseUiFontSize = uiFont.size2D
    val typicallyUsedUiFontMetrics =
      if (uiFont.name != decryptString(1187527151, 1187517621, stringKey)) {
        emptyList<FontMetrics>()
          .also { logger.info(decryptString(1187527146, 1187523770, stringKey)) }
      }
      else with(uiFont) {
        // Each of the six size and style pairs is derived from the UI font and captured for every
        // scale.
        typicallyUsedFontVariants(baseUiFontSize).flatMap {
          val derivedFont = deriveFont(it.second, it.first)
          captureMetrics(FontType.UI, derivedFont, it.second, it.first)
        }
          .also { logger.info(decryptString(1187527148, 1187519047, stringKey) + name + decryptString(1187527149, 1187535092, stringKey) + it.map { it.key.fontSize }.distinct()) }
      }

    val preferences = EditorColorsManager.getInstance().globalScheme.fontPreferences
    val editorFontMetrics = if (preferences.fontFamily != decryptString(1187527145, -1187534016, stringKey)) {
      emptyList<FontMetrics>()
        .also { logger.info(decryptString(1187527157, 1187544523, stringKey)) }
    }
    else {
      // A set, so equal sizes collapse, e.g. editor 13, UI 13 and 14 give {13, 14}.
      val fontSizes = setOf(
        preferences.getSize2D(preferences.fontFamily), uiFont.size2D, aiPanelDefaultFontSize(baseUiFontSize)
      )
      val regularSubFamily = preferences.regularSubFamily
      val boldSubFamily = preferences.boldSubFamily
      // Styles 0 to 3 match Font.PLAIN, BOLD, ITALIC and BOLD|ITALIC, so each size is captured in
      // all four.
      fontSizes.flatMap { fontSize ->
        (0..3).flatMap { fontStyle ->
          val derivedFont = FontFamilyService.getFont(preferences.fontFamily, regularSubFamily, boldSubFamily, fontStyle, fontSize)
          captureMetrics(FontType.Editor, derivedFont, fontStyle, fontSize)
        }
      }
        .also { logger.info(decryptString(1187527159, 1187544311, stringKey) + preferences.fontFamily + decryptString(1187527156, -1187534895, stringKey) + fontSizes) }
    }

    val monospacedFont = UIManager.getFont(decryptString(1187527154, 1187534028, stringKey))
    val monospacedFontSize = monospacedFont.size2D
    val monospacedFontMetrics = if (monospacedFont.name != decryptString(1187527155, 1187533935, stringKey)) {
      emptyList<FontMetrics>()
        .also { logger.info(decryptString(1187527153, -1187533355, stringKey)) }
    }
    else with(monospacedFont) {
      // Monospaced is captured in plain style at its own size only.
      captureMetrics(FontType.Monospaced, this, 0, monospacedFontSize)
        .also { logger.info(decryptString(1187527152, 1187539369, stringKey) + monospacedFontSize) }
    }

    // The combined list is what initialize copies into sentMetricsKeys.
    return RemoteTextRenderingProperties(
      uiAntiAliasingMode,
      uiFractionalMetricsEnabled,
      editorAntiAliasingMode,
      editorFractionalMetricsEnabled,
      typicallyUsedUiFontMetrics +
      editorFontMetrics +
      monospacedFontMetrics
    )
  }

  companion object {
    /**
     * Seven masks used cyclically by position and combined with the block key in decryptChunk.
     */
    private val CHUNK_MASKS = intArrayOf(92, 7, 116, 95, 17, 115, 109)

    /**
     * 256 entries indexed by the low byte of a stored string's first char; the entry is subtracted
     * from both running keys in decryptString.
     */
    private val DECRYPTION_SEEDS = intArrayOf(
      207, 113, 119, 112, 182, 36, 101, 220, 168, 130,
      129, 161, 224, 150, 178, 233, 8, 238, 18, 42,
      43, 64, 16, 144, 66, 105, 188, 80, 6, 135,
      94, 56, 82, 237, 75, 102, 226, 14, 99, 186,
      200, 155, 208, 33, 17, 177, 4, 170, 134, 89,
      2, 140, 171, 228, 69, 121, 123, 38, 197, 120,
      173, 154, 24, 211, 35, 165, 128, 202, 1, 232,
      0, 118, 221, 86, 172, 246, 169, 23, 254, 250,
      54, 122, 180, 235, 22, 83, 143, 145, 103, 61,
      53, 189, 28, 20, 76, 110, 124, 44, 67, 95,
      137, 55, 164, 98, 156, 127, 214, 78, 71, 88,
      203, 231, 96, 50, 41, 39, 163, 68, 9, 81,
      85, 58, 72, 193, 213, 57, 115, 227, 10, 117,
      183, 151, 93, 225, 223, 142, 29, 229, 114, 217,
      133, 187, 51, 162, 210, 158, 7, 92, 73, 219,
      147, 146, 47, 176, 131, 152, 3, 15, 5, 12,
      79, 192, 216, 236, 205, 204, 125, 104, 166, 65,
      60, 48, 62, 97, 46, 240, 90, 31, 21, 70,
      209, 212, 11, 218, 159, 252, 198, 149, 126, 138,
      40, 241, 194, 111, 45, 185, 181, 107, 100, 84,
      244, 27, 136, 108, 196, 249, 206, 222, 179, 157,
      215, 191, 77, 255, 167, 30, 106, 190, 141, 230,
      25, 160, 91, 195, 74, 243, 52, 199, 59, 63,
      247, 245, 253, 174, 251, 34, 13, 184, 19, 132,
      49, 139, 248, 37, 201, 148, 116, 32, 242, 153,
      109, 239, 87, 26, 234, 175
    )

    /**
     * First-stage strings produced by decryptChunk, addressed by the index computed in
     * decryptString.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of fully decoded strings with the same 45 slots, filled on first use of each index.
     */
    private val decryptedStrings: Array<String?>

    init {
      // The string table is stored as two blocks of length-prefixed chunks, each block with its own key
      val strings = arrayOfNulls<String>(45)
      var count = 0
      var data = ""
      var length = data.length
      // The first chunk's length comes from this constant; every later length is read from the
      // char just before its chunk.
      var chunkLength = 'F'.code
      var position = -1
      var key = 24
      var secondBlock = false
      while (true) {
        // Steps over the length char; starting at -1 makes the first chunk begin at 0.
        position++
        strings[count++] = decryptChunk(data.substring(position, position + chunkLength), key)
        position += chunkLength
        if (position < length) {
          chunkLength = data[position].code
          continue
        }
        // The first exhausted block switches to the second block with chunk length 2 and key 110;
        // the second exhaustion ends the loop.
        if (secondBlock) break
        data = ""
        length = data.length
        chunkLength = 2
        position = -1
        key = 110
        secondBlock = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(45)
    }

    /**
     * Each char is xored with the block key xor CHUNK_MASKS at position modulo 7; the result is
     * interned.
     */
    private fun decryptChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      for (i in chars.indices) {
        chars[i] = (chars[i].code xor (key xor CHUNK_MASKS[i % 7])).toChar()
      }
      return String(chars).intern()
    }

    private fun decryptString(selector: Int, mix: Int, key: Int): String {
      // Slot index from selector, key and a constant, kept to the low 16 bits; every result must
      // lie within the 45 slots.
      val index = (selector xor key xor 0xffffcc1d.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      val seed = DECRYPTION_SEEDS[chars[0].code and 0xff]
      val mixed = mix xor key
      // Even positions start from the low byte and odd positions from the second byte of mix xor
      // key, each minus the seed.
      var evenKey = (mixed and 0xff) - seed
      // Wraps into 0..255, e.g. 10 - 200 = -190 becomes 66.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - seed
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // After each use a key is rotated right by 3 within a byte and xored with the decoded
          // char, so each output depends on all earlier chars of its parity.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decrypted = String(chars).intern()
      // Later calls with the same selector and key return the cached string without decoding
      // again.
      decryptedStrings[index] = decrypted
      return decrypted
    }
  }

}

/**
 * File-level logger shared by the info and debug calls above.
 */
private val logger = logger<ThinClientFontMetricsReporter>()
