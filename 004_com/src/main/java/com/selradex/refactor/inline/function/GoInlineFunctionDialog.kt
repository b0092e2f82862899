/*
 * Asks whether to inline every call of a Go function and remove it, inline all and keep it, or
 * inline only the invoked call, then hands the answers to GoInlineFunctionProcessor.
 */
package com.selradex.refactor.inline.function

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.impl.GoReference
import com.intellij.openapi.project.Project
import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.inline.InlineOptionsDialog

class GoInlineFunctionDialog(
  project: Project,
  private val declaration: GoFunctionOrMethodDeclaration,
  private val reference: GoReference?
) : InlineOptionsDialog(project, true, declaration) {

  init {
    // Set before init(), so the dialog that init() builds sees whether it was opened on a call.
    myInvokedOnReference = reference != null
    init()
  }

  override fun doAction() {
    // deleteDeclaration comes from the inline-all radio button, so the declaration can be removed
    // only when that option is chosen.
    invokeRefactoring(GoInlineFunctionProcessor(project, declaration, reference, isInlineThisOnly, myRbInlineAll.isSelected))
  }

  override fun getNameLabelText(): String = GoBundle.message("go.refactoring.inline.options.dialog.name.label")

  override fun getInlineAllText(): String = GoBundle.message("go.refactoring.inline.options.dialog.all.remove")

  override fun getKeepTheDeclarationText(): String = GoBundle.message("go.refactoring.inline.options.dialog.all.keep")

  override fun getInlineThisText(): String = GoBundle.message("go.refactoring.inline.options.dialog.this.keep")

  override fun getBorderTitle(): String = RefactoringBundle.message("inline.method.border.title")

  override fun isInlineThis(): Boolean = true

  override fun getHelpId(): String = "refactoring.inlineMethod"
}
