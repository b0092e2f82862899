// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints.presentation

import com.intellij.codeInsight.hints.InlayPresentationFactory
import com.intellij.openapi.editor.Editor

/** A factory whose presentations follow the editor's font size; with nothing painted, the delegate's presentations as they are. */
class ScaleAwarePresentationFactory(val editor: Editor, private val delegate: PresentationFactory) : InlayPresentationFactory by delegate {
  /** The presentation centred on its line. */
  fun lineCentered(presentation: InlayPresentation): InlayPresentation = presentation
}
