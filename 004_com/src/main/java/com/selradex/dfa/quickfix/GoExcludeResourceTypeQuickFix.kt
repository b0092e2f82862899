/*
 * Offers, on a Go call expression, a low-priority quick fix that stops the resource-leak
 * inspection from reporting a given type. The fix's text includes that type name. Invoking the fix
 * edits the project's current inspection profile, not the file. It finds the resource-leak tool
 * settings by key and calls excludeType on that inspection instance.
 */
package com.selradex.dfa.quickfix

import com.selradex.dfa.inspections.GO_RESOURCE_LEAK_INSPECTION_KEY
import com.selradex.dfa.inspections.GoResourceLeakInspection
import com.selradex.i18n.GoBundle
import com.selradex.psi.GoCallExpr
import com.intellij.codeInsight.intention.LowPriorityAction
import com.intellij.codeInsight.intention.preview.IntentionPreviewInfo
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.profile.codeInspection.InspectionProfileManager
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

internal class GoExcludeResourceTypeQuickFix(
  callExpr: GoCallExpr,
  private val typeName: String,
) : LocalQuickFixAndIntentionActionOnPsiElement(callExpr), LowPriorityAction {

  override fun getFamilyName(): String {
    return GoBundle.message("go.inspection.dfa.potential.resource.leak.fix.exclude.type.name")
  }

  override fun getText(): String {
    return GoBundle.message("go.inspection.dfa.potential.resource.leak.fix.exclude.type.text",
                            typeName)
  }

  override fun invoke(
    project: Project,
    psiFile: PsiFile,
    editor: Editor?,
    startElement: PsiElement,
    endElement: PsiElement,
  ) {
    val profile = InspectionProfileManager.getInstance(project).currentProfile
    // The lambda receives the inspection instance stored in the profile under this key, so the
    // exclusion is saved in the profile rather than in the code.
    profile.modifyToolSettings(GO_RESOURCE_LEAK_INSPECTION_KEY, startElement) { inspection: GoResourceLeakInspection ->
      inspection.excludeType(typeName)
    }
  }

  /**
   * The preview is empty because the fix changes no file text.
   */
  override fun generatePreview(project: Project, editor: Editor, psiFile: PsiFile) =
    IntentionPreviewInfo.EMPTY
}
