/*
 * Quick fix that collects the require directives found directly under the problem's file and
 * merges them through VgoRequireDirectivesGroupMergeStrategy. Applying and previewing share the
 * same file lookup and the same strategy. Applying performs the resulting operation while the
 * editor's vertical scroll position is saved. Previewing renders only the operation's text as a
 * custom diff.
 */
package com.selradex.vgo.mod.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.refactor.util.GoRefactoringUtil
import com.selradex.vgo.mod.intentions.merge.VgoDirectiveMergeOperation
import com.selradex.vgo.mod.intentions.merge.VgoRequireDirectivesGroupMergeStrategy
import com.selradex.vgo.mod.psi.VgoRequireDirective
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil

class VgoMergeRequireDirectivesFix : LocalQuickFix {
  companion object {
    /**
     * The family name is on the companion so it can be read without an instance; getFamilyName
     * delegates here so both stay identical.
     */
    fun getName(): String = GoBundle.message("vgo.fix.merge.require.directives.family.name")
  }

  override fun getFamilyName(): String = Companion.getName()

  override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
    // Uses the context element's file when there is one, else the element's own file; with no file
    // there is nothing to fix.
    val contextFile = descriptor.psiElement.getContextFileOrFile() ?: return
    // Only direct children of the file are gathered; getChildrenOfType gives null when there are
    // none, which ends the fix silently.
    val directives = contextFile.getRequireDirectives() ?: return
    // The selected editor may be null when no text editor is open; the merge itself runs either
    // way.
    GoRefactoringUtil.withVerticalScrollingSaved(project.getSelectedEditor()) {
      merge(directives, project).perform()
    }
  }

  override fun generatePreview(project: Project, previewDescriptor: ProblemDescriptor): IntentionPreviewInfo {
    val contextFile = previewDescriptor.psiElement.getContextFileOrFile() ?: return IntentionPreviewInfo.EMPTY
    val directives = contextFile.getRequireDirectives() ?: return IntentionPreviewInfo.EMPTY
    // Builds a fresh operation from the same strategy but asks only for its preview, so the file
    // is left unchanged.
    val operation = merge(directives, project).getPreview()
    return IntentionPreviewInfo.CustomDiff(contextFile.fileType, "", operation.text)
  }

  /**
   * A new strategy is made per call; both applyFix and generatePreview go through here, so the
   * preview matches what applyFix produces.
   */
  private fun merge(directives: List<VgoRequireDirective>, project: Project): VgoDirectiveMergeOperation {
    return VgoRequireDirectivesGroupMergeStrategy(project).apply(directives)
  }

  private fun PsiElement.getContextFileOrFile(): PsiFile? = (context ?: this).containingFile

  private fun PsiFile.getRequireDirectives(): List<VgoRequireDirective>? {
    return PsiTreeUtil.getChildrenOfType(this@getRequireDirectives, VgoRequireDirective::class.java)?.asList()
  }

  private fun Project.getSelectedEditor(): Editor? = FileEditorManager.getInstance(this).selectedTextEditor
}
