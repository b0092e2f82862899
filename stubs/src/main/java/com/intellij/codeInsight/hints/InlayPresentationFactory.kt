// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints

import com.intellij.codeInsight.hints.presentation.InlayPresentation
import java.awt.Color

/** Makes the pieces a hint is shown with. */
interface InlayPresentationFactory {
  fun text(text: String): InlayPresentation

  fun container(presentation: InlayPresentation,
                padding: Padding? = null,
                roundedCorners: RoundedCorners? = null,
                background: Color? = null,
                backgroundAlpha: Float = 0.55f): InlayPresentation

  data class Padding(val left: Int, val right: Int, val top: Int, val bottom: Int)

  data class RoundedCorners(val arcWidth: Int, val arcHeight: Int)
}
