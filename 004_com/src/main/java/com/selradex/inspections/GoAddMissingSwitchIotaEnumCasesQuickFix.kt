/*
 * Adds a case clause to an expression switch for each constant that `findMissingConsts` reports as
 * missing. The clauses are built in a `GoTemplate` by `setupConstCaseClauses` and then started in
 * the editor. The fix title comes from a count that the caller passes in, while `invoke` works out
 * the list again on its own.
 */
package com.selradex.inspections

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoExprSwitchStatement
import com.selradex.psi.GoFile
import com.selradex.psi.GoSwitchStatement
import com.selradex.refactor.template.GoTemplate
import com.selradex.refactor.template.setupConstCaseClauses
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

internal class GoAddMissingSwitchIotaEnumCasesQuickFix(
  switchStatement: GoSwitchStatement, missingConstsCount: Int
) : LocalQuickFixAndIntentionActionOnPsiElement(switchStatement) {
  /**
   * The title is formatted once, at construction, from the count given by the caller. `invoke`
   * recomputes the missing list but does not change this title.
   */
  private val text = GoBundle.message("go.inspection.switch.missing.iota.const.cases.create.cases.fix", missingConstsCount)
  override fun getFamilyName(): String = GoBundle.message("go.inspection.switch.missing.cases.family")
  override fun getText(): String = text
  override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
    if (psiFile !is GoFile || editor == null) return
    // Only expression switches are handled; a start element of any other type ends the fix with no
    // change.
    val switchStatement = startElement as? GoExprSwitchStatement ?: return
    val missingConsts = findMissingConsts(psiFile, switchStatement.exprCaseClauseList)
    // An empty list means every constant is now covered, so no template is started.
    if (missingConsts.isEmpty()) return

    val template = GoTemplate((psiFile)).apply {
      // The leading newline puts the first generated clause on its own line, not after the
      // existing text.
      addTextSegment("\n")
      setupConstCaseClauses(missingConsts)
    }

    // The same title string is passed along with the switch to start the template.
    template.startMissingCasesTemplate(editor, text, switchStatement)
  }

}
