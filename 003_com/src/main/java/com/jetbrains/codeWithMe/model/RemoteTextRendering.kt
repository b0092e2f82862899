package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.ide.model.LxTextAntialiasing
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

/** The kind of font a text is painted with on the host. */
enum class FontType { Editor, Monospaced, UI }

/** What font metrics depend on: the font, its style and size, the monitor scale and the rendering hints. */
data class FontMetricsKey(
  val fontType: FontType,
  val style: Int,
  val fontSize: Float,
  val monitorScale: Float,
  val antiAliasing: LxTextAntialiasing,
  val fractionalMetrics: Boolean,
)

/** The advances of the ASCII characters, and of a CJK and a Korean character standing for their scripts. */
class CharacterAdvances(val asciiAdvances: FloatArray, val cjkAdvance: Float, val koreanAdvance: Float)

/** The measured advances of one font variant. */
class FontMetrics(val key: FontMetricsKey, val advances: CharacterAdvances)

/** How the client renders text, so the host lays text out the same way. */
class RemoteTextRenderingProperties(
  val uiAntiAliasing: LxTextAntialiasing,
  val uiFractionalMetrics: Boolean,
  val editorAntiAliasing: LxTextAntialiasing,
  val editorFractionalMetrics: Boolean,
  val fontMetrics: List<FontMetrics>,
)

/** The client's side of a session controlling an unattended host: its text rendering and the metrics it sends. */
class RemoteControlSession {
  val textRenderingProperties: Property<RemoteTextRenderingProperties?> = Property(null)

  /** Fired with the metrics of font variants measured after the first ones were sent. */
  val additionalFontMetrics: Signal<List<FontMetrics>> = Signal()
}
