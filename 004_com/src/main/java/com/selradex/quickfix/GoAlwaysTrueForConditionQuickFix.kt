/*
 * Offers a fix that deletes only the for loop's condition expression and leaves the loop in place,
 * keeping the editor's vertical scroll position across the deletion. Display text and family name
 * share one bundle message.
 */
package com.selradex.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoExpression
import com.selradex.refactor.util.GoRefactoringUtil
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import org.jetbrains.annotations.Nls

class GoAlwaysTrueForConditionQuickFix(forCondition: PsiElement?) : LocalQuickFixAndIntentionActionOnPsiElement(forCondition) {

  override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
    // Skips elements that are stale or not Go expressions, so delete is only called on a live
    // condition.
    if (!startElement.isValid || startElement !is GoExpression) return
    GoRefactoringUtil.withVerticalScrollingSaved(editor) { startElement.delete() }
  }

  override fun getText(): @Nls(capitalization = Nls.Capitalization.Sentence) String {
    return quickFixName
  }

  override fun getFamilyName(): @Nls(capitalization = Nls.Capitalization.Sentence) String {
    return quickFixName
  }

  companion object {
    val quickFixName: @Nls String
      get() = GoBundle.message("go.fix.always.true.for.name")
  }
}
