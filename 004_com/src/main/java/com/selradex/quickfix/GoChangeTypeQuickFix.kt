/*
 * Offers a fix that replaces the Go type element it was created on with a new type built from the
 * given type text. The menu text includes that type text. The family name stays fixed, so fixes
 * with different target types group together.
 */
package com.selradex.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import org.jetbrains.annotations.Nls

class GoChangeTypeQuickFix(element: PsiElement?, val type: String) : LocalQuickFixAndIntentionActionOnPsiElement(element) {
  override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
    // Elements that are not Go types are left untouched, and no context element is passed to the
    // factory.
    if (startElement is GoType) {
      startElement.replace(GoElementFactory.createType(project, type, null))
    }
  }

  override fun getText(): @Nls(capitalization = Nls.Capitalization.Sentence) String {
    return GoBundle.message("go.fix.replace.with.text", type)
  }

  override fun getFamilyName(): @Nls(capitalization = Nls.Capitalization.Sentence) String {
    return quickFixName
  }

  companion object {
    val quickFixName: @Nls String
      get() = GoBundle.message("go.fix.replace.with.name")
  }
}
