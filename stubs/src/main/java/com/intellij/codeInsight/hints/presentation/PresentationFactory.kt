// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints.presentation

import com.intellij.codeInsight.hints.InlayPresentationFactory
import com.intellij.openapi.editor.Editor
import java.awt.Color

/** Makes presentations that keep their text; a container or padding shows what it holds. */
open class PresentationFactory(val editor: Editor) : InlayPresentationFactory {
  override fun text(text: String): InlayPresentation = TextPresentation(text)

  override fun container(presentation: InlayPresentation,
                         padding: InlayPresentationFactory.Padding?,
                         roundedCorners: InlayPresentationFactory.RoundedCorners?,
                         background: Color?,
                         backgroundAlpha: Float): InlayPresentation = presentation

  private class TextPresentation(private val text: String) : InlayPresentation {
    override fun getText(): String = text

    override fun toString(): String = text
  }
}
