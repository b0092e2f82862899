/*
 * Swaps the two operands of a comparison and mirrors the operator so the result is unchanged.
 * reverseMapping pairs each supported operator with its mirror. invoke looks up the operator,
 * rebuilds the expression as text with the operands reversed, and replaces the original.
 */
package com.intellij.go.linter.quickfix

import com.selradex.psi.GoBinaryExpr
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.go.linter.GoLinterBundle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/**
 * The keys are the only operators the fix rewrites. == and != map to themselves because swapping
 * their operands does not change the result.
 */
private val reverseMapping = mapOf(
    // a == b → b == a
    "==" to "==",
    // a != b → b != a
    "!=" to "!=",
    // a > b → b < a
    ">" to "<",
    // a < b → b > a
    "<" to ">",
    // a ≥ b → b ≤ a
    ">=" to "<=",
    // a ≤ b → b ≥ a
    "<=" to ">=",
)

class GoSwapBinaryExprFix(element: GoBinaryExpr) : LocalQuickFixAndIntentionActionOnPsiElement(element) {
    override fun getFamilyName(): String = text

    override fun getText(): String = GoLinterBundle.message("intention.name.swap.operands")

    override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
        val expr = startElement as GoBinaryExpr

        val op = expr.operator?.text ?: return
        // Any other operator, such as "-" or "&&", leaves the expression untouched.
        if (!reverseMapping.containsKey(op)) return

        // "a < b" becomes "b > a". `!!` throws if the expression has no right operand.
        expr.replace(GoElementFactory.createExpression(project,
                "${expr.right!!.text} ${reverseMapping[op]} ${expr.left.text}"))
    }
}
