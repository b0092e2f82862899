/*
 * Shared base for intentions that merge directives in a module file. Subclasses only choose which
 * directives to merge through findRelevantDirectives. Availability, invocation and preview all run
 * that same selection, so they agree on the result. Invocation passes the list to
 * VgoDirectiveMerge while keeping the editor's vertical scroll position. Preview builds the merged
 * text with getPreview and shows it as a custom diff.
 */
package com.selradex.vgo.mod.intentions

import com.selradex.GoTypes
import com.selradex.intentions.GoBaseIntentionAction
import com.selradex.refactor.util.GoRefactoringUtil
import com.selradex.vgo.mod.intentions.merge.VgoDirectiveMerge
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.PsiTreeUtil

abstract class VgoBaseMergeDirectivesIntention : GoBaseIntentionAction() {
  /**
   * The shown text is always the family name, so each subclass supplies its label only once.
   */
  override fun getText(): String {
    return familyName
  }

  override fun isAvailable(project: Project, editor: Editor, element: PsiElement): Boolean {
    return super.isAvailable(project, editor, element) && findRelevantDirectives(element).any()
  }

  override fun invoke(project: Project, editor: Editor, element: PsiElement) {
    val directives = findRelevantDirectives(element)
    // An empty selection means nothing to merge, so the file is left untouched.
    if (!directives.any()) return
    GoRefactoringUtil.withVerticalScrollingSaved(editor) {
      VgoDirectiveMerge(directives, project).perform()
    }
  }

  override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo {
    val context = getElement(editor, psiFile) ?: return IntentionPreviewInfo.EMPTY
    val directives = findRelevantDirectives(context)
    if (!directives.any()) return IntentionPreviewInfo.EMPTY
    val result = VgoDirectiveMerge(directives, project).getPreview()
    return IntentionPreviewInfo.CustomDiff(psiFile.fileType, "", result.text)
  }

  protected abstract fun findRelevantDirectives(contextElement: PsiElement): List<PsiElement>

  protected fun PsiElement.findClosestDirectiveParent(): PsiElement? =
    PsiTreeUtil.getParentOfType(
      this,
      *VgoDirectiveMerge.getSupportedDirectives(),
    )

  protected fun PsiElement.canBeMergedWith(targetDirective: PsiElement): Boolean =
    VgoDirectiveMerge.isSupportedFor(this, targetDirective)

  /**
   * Whitespace, comments and semicolons count as trivia, which subclasses pass over when looking
   * for neighbouring directives, so a comment between two directives does not block a merge.
   */
  protected fun PsiElement.isTrivia(): Boolean =
    this is PsiWhiteSpace || this is PsiComment || node.elementType == GoTypes.SEMICOLON
}
