/*
 * Registers a factory that creates a DfaTraceHighlightingPass for each file and editor and gives
 * it the project's DfaHighlightedTraceService. DumbAware lets the factory and its passes run while
 * indexes are being built.
 */
package com.selradex.dfa.ui.highlight

import com.intellij.codeHighlighting.TextEditorHighlightingPass
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile

class DfaTraceHighlightingPassRegistrar : TextEditorHighlightingPassFactory, TextEditorHighlightingPassFactoryRegistrar, DumbAware {
  override fun registerHighlightingPassFactory(registrar: TextEditorHighlightingPassRegistrar, project: Project) {
    // The two nulls set no order against other passes, false does not request an intentions pass
    // after this one, and -1 lets the registrar choose the pass id.
    registrar.registerTextEditorHighlightingPass(this, null, null, false, -1)
  }

  /**
   * Builds a new pass on every call and never returns null.
   */
  override fun createHighlightingPass(psiFile: PsiFile, editor: Editor): TextEditorHighlightingPass? {
    val project = psiFile.project
    val highlightedReportService = DfaHighlightedTraceService.getInstance(project)

    return DfaTraceHighlightingPass(psiFile, editor, highlightedReportService)
  }
}
