/*
 * Inserts a `default` clause into an expression switch that still lacks some constants. It works
 * through a `GoTemplate` that adds the clause text and places a `panic` call as the selected body.
 * `invoke` checks the file, editor and switch kind, and asks `findMissingConsts` whether anything
 * is still missing before it starts the template.
 */
package com.selradex.inspections

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoExprSwitchStatement
import com.selradex.psi.GoFile
import com.selradex.psi.GoSwitchStatement
import com.selradex.refactor.template.GoTemplate
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

internal class GoAddDefaultCaseQuickFix(switchStatement: GoSwitchStatement) : LocalQuickFixAndIntentionActionOnPsiElement(switchStatement) {
  override fun getFamilyName(): String = GoBundle.message("go.inspection.switch.missing.cases.family")
  override fun getText(): String = GoBundle.message("go.inspection.switch.missing.iota.const.cases.insert.default.fix")
  override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
    // Non-Go files are skipped, and so is a missing editor, since the template needs an editor to
    // start in.
    if (psiFile !is GoFile || editor == null) return
    // The constructor accepts any `GoSwitchStatement`, but only expression switches go on from
    // here; any other switch kind returns with no edit.
    val switchStatement = startElement as? GoExprSwitchStatement ?: return
    // The missing constants are checked again when the fix is run, so nothing is inserted if every
    // constant is handled by now.
    if (findMissingConsts(psiFile, switchStatement.exprCaseClauseList).isEmpty()) return

    val template = GoTemplate((psiFile)).apply {
      addTextSegment("\ndefault:\n")
      // The selection variables wrap the `panic` call, so the call is selected after insertion and
      // can be typed over.
      addSelectionStartVariable()
      addTextSegment("panic(\"unhandled default case\")")
      addSelectionEndVariable()
    }

    template.startMissingCasesTemplate(editor, text, switchStatement)
  }
}
