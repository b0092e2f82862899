/*
 * Offers a low-priority quick fix on a call expression that excludes the call from
 * GoDfaErrorMayBeNotNilInspection. It works by editing that inspection's settings in the current
 * profile, not the source file. The function name is used only in the displayed text; the
 * inspection's exclude method works out what to exclude from the call itself.
 */
package com.selradex.dfa.quickfix

import com.selradex.dfa.inspections.GoDfaErrorMayBeNotNilInspection
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoCallExpr
import com.intellij.codeInsight.intention.LowPriorityAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.InspectionProfile
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.profile.codeInspection.InspectionProfileManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class GoDfaExcludeFromErrorMayBeNotNilInspectionQuickFix(
  callExpr: GoCallExpr,
  private val myFunctionName: String
) : LocalQuickFixAndIntentionActionOnPsiElement(callExpr), LowPriorityAction {

  override fun getFamilyName(): String = GoBundle.message("go.fix.dfa.exclude.from.error.may.be.not.nil.inspection.name")

  override fun getText(): String = GoBundle.message("go.fix.dfa.exclude.from.error.may.be.not.nil.inspection.text", myFunctionName)

  /**
   * The fix changes inspection settings, not code, so there is no file diff to preview.
   */
  override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo =
    IntentionPreviewInfo.EMPTY

  override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
    val profile: InspectionProfile = InspectionProfileManager.getInstance(project).getCurrentProfile()
    // If the element is not a GoCallExpr, the fix does nothing.
    val callExpr = startElement as? GoCallExpr ?: return
    profile.modifyToolSettings(GoDfaErrorMayBeNotNilInspection.KEY, startElement) { inspection ->
      inspection.exclude(callExpr)
    }
  }
}
