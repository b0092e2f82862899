/*
 * Offers a fix that deletes the whole for statement around the selected condition expression,
 * keeping the editor's vertical scroll position while the tree changes. The same bundle message
 * serves as both display text and family name.
 */
package com.selradex.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoExpression
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.refactor.util.GoRefactoringUtil
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import org.jetbrains.annotations.Nls

class GoAlwaysFalseForConditionQuickFix(forCondition: PsiElement?) : LocalQuickFixAndIntentionActionOnPsiElement(forCondition) {

  override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
    // Does nothing when the element is no longer valid or is not a Go expression.
    if (!startElement.isValid || startElement !is GoExpression) return
    // With no enclosing for statement there is nothing to delete.
    val forStatement = GoPsiUtil.getParentForStatement(startElement) ?: return
    GoRefactoringUtil.withVerticalScrollingSaved(editor) { forStatement.delete() }
  }

  override fun getText(): @Nls(capitalization = Nls.Capitalization.Sentence) String {
    return quickFixName
  }

  override fun getFamilyName(): @Nls(capitalization = Nls.Capitalization.Sentence) String {
    return quickFixName
  }

  companion object {
    val quickFixName: @Nls String
      get() = GoBundle.message("go.fix.always.false.for.name")
  }
}
