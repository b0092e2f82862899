/*
 * Rewrites a call to a function into a call to the same text with "All" appended, dropping the
 * last argument. getText reads the stored call to name the function in the title. invoke builds
 * the new call as text and replaces the old one.
 */
package com.intellij.go.linter.quickfix

import com.selradex.psi.GoCallExpr
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.go.linter.GoLinterBundle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class GoWrapperFuncFix(element: GoCallExpr) : LocalQuickFixAndIntentionActionOnPsiElement(element) {
    override fun getFamilyName(): String = text

    override fun getText(): String {
        // The cast requires that the element passed to the constructor is still a GoCallExpr.
        val c = myStartElement.element as GoCallExpr
        val f = c.expression.text
        return GoLinterBundle.message("intention.name.wrap.func.with.all", f)
    }

    override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
        val c = startElement as GoCallExpr

        val res = StringBuilder()
        res.append("${c.expression.text}All(")
        // dropLast(1) removes the final argument. "Replace(s, a, b, -1)" becomes "ReplaceAll(s, a,
        // b)", and a call with no arguments gives "fAll()".
        res.append(c.argumentList.expressionList.dropLast(1).joinToString(", ") { it.text })
        res.append(')')

        c.replace(GoElementFactory.createCallExpression(project, res.toString()))
    }
}
