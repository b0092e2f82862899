/*
 * Reports `//go:debug` directive comments that sit after the package clause or in a package other
 * than `main` or a `_test` package. The inspection runs only when the SDK for the file's module
 * supports the directive in comments. For each comment that `GoPsiUtil.isGoDebugDirective`
 * accepts, the visitor looks up the file's package clause and makes two independent checks:
 * position first, then package name. One comment can get both problems. A position problem comes
 * with a quick fix that moves the comment before the package clause.
 */
package com.selradex.inspections.godebug

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoInspectionMessageWithI18n
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFile
import com.selradex.psi.GoPackageClause
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoPsiUtil
import com.selradex.quickfix.GoPlaceBeforePackageQuickFix
import com.selradex.sdk.GoSdkService
import com.selradex.util.GoUtil
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.startOffset

class GoDebugDirectiveInspection : GoInspectionBase() {
    /**
     * The SDK condition is the negation of the one in `GoDebugMinGoSdkVersionInspection`, so this
     * inspection and that one are not both enabled on a file.
     */
    override fun isEnabledOnFile(file: GoFile): Boolean {
        return isGoDebugSupportedBySdk(file) && super.isEnabledOnFile(file)
    }

    override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
        return object : GoVisitor() {
            override fun visitComment(comment: PsiComment) {
                super.visitComment(comment)
                if (GoPsiUtil.isGoDebugDirective(comment)) {
                    // A file without a package clause, or a comment whose file is not a `GoFile`,
                    // is skipped without any report.
                    val packageElement = (comment.containingFile as? GoFile)?.`package` ?: return
                    checkPlacedBeforePackage(comment, packageElement, holder)
                    checkDefinedInMainOrTestPackage(packageElement, holder, comment)
                }
            }
        }
    }

    private fun checkDefinedInMainOrTestPackage(packageElement: GoPackageClause, holder: GoProblemsHolder, comment: PsiComment) {
        val packageName = packageElement.name ?: return
        // For example, `main` and `foo_test` pass, while `foo` or `mainx` are reported. A package
        // clause with a null name is not reported.
        if (packageName != "main" && !packageName.endsWith("_test")) {
            holder.registerProblem(comment, GoInspectionMessageWithI18n.message("go.inspection.go.debug.not.in.main.or.test.package"))
        }
    }

    private fun checkPlacedBeforePackage(comment: PsiComment, packageElement: GoPackageClause, holder: GoProblemsHolder) {
        // Compares start offsets in the file, so a directive anywhere after the start of the
        // package clause is flagged. The quick fix receives the comment and the `go:debug` prefix.
        if (comment.startOffset > packageElement.startOffset) {
            holder.registerProblem(comment, GoInspectionMessageWithI18n.message("go.inspection.go.debug.after.package"), GoPlaceBeforePackageQuickFix(comment, "go:debug"))
        }
    }

    /**
     * Asks the SDK configured for the element's module whether it allows the directive in
     * comments.
     */
    private fun isGoDebugSupportedBySdk(context: PsiElement): Boolean =
        GoSdkService.getInstance(context.project).getSdk(GoUtil.module(context)).supportsGoDebugDirectiveInComments()
}
