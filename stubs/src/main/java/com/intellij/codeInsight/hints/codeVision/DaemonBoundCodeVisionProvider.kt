// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints.codeVision

import com.intellij.codeInsight.codeVision.CodeVisionAnchorKind
import com.intellij.codeInsight.codeVision.CodeVisionEntry
import com.intellij.codeInsight.codeVision.CodeVisionRelativeOrdering
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiFile

/** A code vision provider whose hints are computed with the file's highlighting pass. */
interface DaemonBoundCodeVisionProvider {
  val id: String
  val name: String
  val groupId: String get() = id
  val defaultAnchor: CodeVisionAnchorKind
  val relativeOrderings: List<CodeVisionRelativeOrdering>

  /** The hints of the file shown in the editor, each with the text range it stands at. */
  fun computeForEditor(editor: Editor, file: PsiFile): List<Pair<TextRange, CodeVisionEntry>> = emptyList()
}
