/*
 * Quick fix that GoResourceLeakInspection attaches to the call that produced a leaked resource. It
 * adds the called function or method to that inspection's exclusion lists in the current profile.
 * It resolves a GoCallableDescriptor from the call, then uses GO_RESOURCE_LEAK_INSPECTION_KEY to
 * reach the profile's instance of the inspection and passes the descriptor to excludeFunction.
 */
package com.selradex.dfa.quickfix

import com.selradex.dfa.inspections.GO_RESOURCE_LEAK_INSPECTION_KEY
import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoCallableDescriptor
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

/**
 * functionName only labels the action; what gets excluded is resolved from the call when the fix
 * runs.
 */
class GoExcludeResourceProducerQuickFix(
  callExpr: GoCallExpr,
  private val functionName: String
) : LocalQuickFixAndIntentionActionOnPsiElement(callExpr), LowPriorityAction {

  override fun getFamilyName(): String = GoBundle.message("go.inspection.dfa.potential.resource.leak.fix.exclude.function.name")

  override fun getText(): String = GoBundle.message("go.inspection.dfa.potential.resource.leak.fix.exclude.function.text", functionName)

  /**
   * Only profile settings change, so the preview is empty.
   */
  override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile): IntentionPreviewInfo =
    IntentionPreviewInfo.EMPTY

  override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
    val profile: InspectionProfile = InspectionProfileManager.getInstance(project).getCurrentProfile()
    val callExpr = startElement as? GoCallExpr ?: return
    // A call that yields no descriptor leaves the settings untouched.
    val functionDescriptor = GoCallableDescriptor.of(callExpr, true) ?: return
    // The change goes to the inspection instance in the current profile, and the visitor copies
    // the exclusion lists afresh for each declaration, so later runs skip this producer.
    profile.modifyToolSettings(GO_RESOURCE_LEAK_INSPECTION_KEY, startElement) { inspection ->
      inspection.excludeFunction(functionDescriptor)
    }
  }
}
