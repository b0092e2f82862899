/*
 * Decides whether a Go function or method can be inlined at the caret and starts the refactoring.
 * Checks on the declaration and on the call at the caret run in a fixed order, and the first
 * failure becomes an error hint. Otherwise the options dialog opens, or in unit-test mode the
 * processor runs at once with the two public flags standing in for the dialog's choices.
 */
package com.selradex.refactor.inline.function

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoPsiTreeUtil
import com.selradex.psi.GoReferencesSearch
import com.selradex.psi.GoResolvable
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.impl.GoReference
import com.selradex.refactor.inline.GoInlineActionHandler
import com.intellij.codeInsight.TargetElementUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.search.LocalSearchScope
import com.intellij.refactoring.RefactoringBundle
import com.intellij.refactoring.util.CommonRefactoringUtil
import org.jetbrains.annotations.Nls

class GoInlineFunctionHandler : GoInlineActionHandler() {

  private val REFACTORING_ID: String = "refactoring.inlineMethod"

  /**
   * Read only in unit-test mode, where no dialog is shown.
   */
  var isInlineThisOnly: Boolean = false

  var isDeleteDeclaration: Boolean = false

  override fun getActionName(element: PsiElement): String = GoBundle.message("go.refactoring.inline.command.name")

  override fun canInlineElement(element: PsiElement): Boolean = element is GoFunctionOrMethodDeclaration || element is GoCallExpr

  override fun inlineElement(project: Project, editor: Editor, element: PsiElement) {
    if (element !is GoFunctionOrMethodDeclaration) return
    val reference = TargetElementUtil.findReference(editor) as? GoReference
    // Null when the caret is not on a call; then the loop, defer and go checks below all pass.
    val callExpr = ((reference?.element as? GoResolvable)?.parent as? GoCallExpr)
    // Declaration-wide checks come first, so a recursive function reports recursion even when
    // invoked from a defer.
    val message = when {
      hasNoBody(element) -> GoBundle.message("go.refactoring.inline.cannot.inline.no.body")
      isRecursive(element) -> GoBundle.message("go.refactoring.inline.cannot.inline.recursive.functions")
      hasManyReturns(element) -> GoBundle.message("go.refactoring.inline.cannot.inline.many.returns")
      isUnableToInsertCodeBlock(callExpr, element) -> GoBundle.message("go.refactoring.inline.cannot.inline.in.loop.condition")
      isCallFromDefer(callExpr) -> GoBundle.message("go.refactoring.inline.cannot.inline.call.from.defer")
      isCallFromGo(callExpr) -> GoBundle.message("go.refactoring.inline.cannot.inline.call.from.go")
      else -> null
    }
    if (message != null) showErrorHint(message, project, editor)
    else if (ApplicationManager.getApplication().isUnitTestMode) {
      GoInlineFunctionProcessor(project, element, reference, isInlineThisOnly, isDeleteDeclaration).run()
    } else {
      GoInlineFunctionDialog(project, element, reference).show()
    }
  }

  private fun hasNoBody(declaration: GoFunctionOrMethodDeclaration): Boolean = declaration.block == null

  private fun hasManyReturns(declaration: GoFunctionOrMethodDeclaration): Boolean {
    val result = declaration.signature?.result
    // Counts return statements in the declaration, skipping function literal bodies, whose returns
    // leave only the literal.
    val returnsCount = GoPsiTreeUtil.goTraverser().withRoot(declaration)
      .forceIgnore { it is GoFunctionLit }
      .filter(GoReturnStatement::class.java)
      .count()
    // One return is allowed with a result list and none without: func f() int { if c { return 1 };
    // return 2 } counts 2 > 1 and is refused, as is a bare return in a function without result (1
    // > 0).
    return returnsCount > (if (result != null) 1 else 0)
  }

  private fun isRecursive(declaration: GoFunctionOrMethodDeclaration): Boolean =
    GoReferencesSearch.search(declaration, LocalSearchScope(declaration)).findFirst() != null

  private fun showErrorHint(@Nls(capitalization = Nls.Capitalization.Sentence) error: String, project: Project, editor: Editor) {
    // Wraps the reason in the standard cannot-refactor message.
    CommonRefactoringUtil.showErrorHint(project,
                                        editor,
                                        RefactoringBundle.getCannotRefactorMessage(error),
                                        GoBundle.message("go.refactoring.inline.command.name"),
                                        REFACTORING_ID)
  }
}
