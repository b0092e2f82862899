/*
 * Flags every go:debug directive comment when the module's SDK does not support that directive in
 * comments. It is enabled only where the SDK check in `GoDebugDirectiveInspection` fails, so a
 * directive gets this version warning or the placement and package checks, never both. Position
 * and package name are not checked here.
 */
package com.selradex.inspections.godebug

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFile
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.sdk.GoSdkService
import com.selradex.util.GoUtil
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor

class GoDebugMinGoSdkVersionInspection : GoInspectionBase() {
    override fun isEnabledOnFile(file: GoFile): Boolean {
        // Negates the SDK check, so the whole file is skipped when the SDK does support the
        // directive.
        return !isGoDebugSupportedBySdk(file) && super.isEnabledOnFile(file)
    }

    override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
        return object : GoVisitor() {
            override fun visitComment(comment: PsiComment) {
                super.visitComment(comment)
                if (GoPsiUtil.isGoDebugDirective(comment)) {
                    holder.registerProblem(comment, GoInspectionMessageWithI18n.message("go.inspection.go.debug.min.go.sdk"))
                }
            }
        }
    }

    private fun isGoDebugSupportedBySdk(context: PsiElement): Boolean =
        GoSdkService.getInstance(context.project).getSdk(GoUtil.module(context)).supportsGoDebugDirectiveInComments()
}
