/*
 * Offers a fix on a call expression that passes the call and the editor to the postfix template's
 * error-handling routine. Display text and family name are the same bundle message.
 */
package com.selradex.quickfix

import com.selradex.i18n.GoBundle
import com.selradex.postfix.reterr.GoVarCheckErrorPostfixTemplate
import com.selradex.psi.GoCallExpr
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class GoHandleErrorFix(call: GoCallExpr) : LocalQuickFixAndIntentionActionOnPsiElement(call) {
    companion object {
        val fixName: String
            @NlsSafe get() = GoBundle.message("go.fix.handle.error.name")
    }

    override fun getFamilyName(): String = fixName

    override fun getText(): String = fixName

    override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
        // Without an editor nothing happens, because the routine is given one.
        if (editor != null) {
            // The cast assumes the start element is still the call expression this fix was built
            // on.
            GoVarCheckErrorPostfixTemplate.handleError(startElement as GoCallExpr, editor)
        }
    }
}
