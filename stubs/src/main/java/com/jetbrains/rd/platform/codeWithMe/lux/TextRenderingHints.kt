// Stand-in for the host platform: only what this project calls.
@file:JvmName("TextRenderingHintsKt")
package com.jetbrains.rd.platform.codeWithMe.lux

import com.jetbrains.rd.ide.model.LxTextAntialiasing
import java.awt.RenderingHints

/** The AWT text antialiasing hint as the protocol carries it: off, grey, or one of the LCD modes. */
fun Any?.textAntiAliasingHintToLx(): LxTextAntialiasing = when (this) {
  null, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT -> LxTextAntialiasing.Off
  RenderingHints.VALUE_TEXT_ANTIALIAS_ON, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP -> LxTextAntialiasing.Gray
  else -> LxTextAntialiasing.Lcd
}

/** The protocol's antialiasing back as an AWT hint. */
fun LxTextAntialiasing.toAwtHint(): Any = when (this) {
  LxTextAntialiasing.Off -> RenderingHints.VALUE_TEXT_ANTIALIAS_OFF
  LxTextAntialiasing.Gray -> RenderingHints.VALUE_TEXT_ANTIALIAS_ON
  LxTextAntialiasing.Lcd -> RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB
}

/** Whether the AWT fractional metrics hint switches them on. */
fun Any?.fractionalMetricsEnabled(): Boolean = this == RenderingHints.VALUE_FRACTIONALMETRICS_ON

/** The AWT fractional metrics hint for on or off. */
fun Boolean.fractionalMetricsAwtHint(): Any =
  if (this) RenderingHints.VALUE_FRACTIONALMETRICS_ON else RenderingHints.VALUE_FRACTIONALMETRICS_OFF
