/*
 * Computes the implement-interface hints for a Go file during highlighting. It makes one entry for
 * each type spec the implement-methods handler accepts, placed above the type's top-level
 * declaration, in the top anchor and ordered before other hints.
 */
package com.selradex.refactor.implementInterface

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFile
import com.selradex.refactor.GoImplementMethodsHandler
import com.intellij.codeInsight.codeVision.CodeVisionAnchorKind
import com.intellij.codeInsight.codeVision.CodeVisionEntry
import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering
import com.intellij.codeInsight.hints.codeVision.DaemonBoundCodeVisionProvider
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

class GoImplementInterfaceCodeVisionProvider : DaemonBoundCodeVisionProvider {
  override fun computeForEditor(editor: Editor, file: PsiFile): List<Pair<TextRange, CodeVisionEntry>> {
    // Files of other languages get no hints.
    if (file !is GoFile) return emptyList()
    // Each entry supplies its own anchor range, which is empty when the declaration cannot be
    // found.
    return file.types
      .filter { GoImplementMethodsHandler.isValidTypeSpec(it) }
      .map { GoImplementInterfaceCodeVisionEntry(it).run { anchorTextRange to this } }
  }

  override val id: String get() = ID
  override val name: String get() = GoBundle.message("code.vision.implement.interface.name")
  override val groupId: String get() = GoImplementInterfaceCodeVisionGroupSettingsProvider.GROUP_ID
  override val defaultAnchor: CodeVisionAnchorKind get() = CodeVisionAnchorKind.Top
  override val relativeOrderings: List<CodeVisionRelativeOrdering> get() = listOf(CodeVisionRelativeOrdering.CodeVisionRelativeOrderingFirst)

  companion object {
    // Each entry is also created with this ID as its provider ID.
    const val ID = "Implement interface"
  }
}
