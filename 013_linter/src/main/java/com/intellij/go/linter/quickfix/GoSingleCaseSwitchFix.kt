/*
 * Replaces a switch that has a single case clause with an equivalent if statement. A type switch
 * becomes a comma-ok type assertion. An expression switch becomes an equality test, joined with ||
 * when the case lists several values. Both paths build the condition and the body as source text,
 * pass them to GoElementFactory.createIfStatement, and replace the switch. Any other kind of
 * switch is left unchanged.
 */
package com.intellij.go.linter.quickfix

import com.selradex.psi.GoExprSwitchStatement
import com.selradex.psi.GoSwitchStatement
import com.selradex.psi.GoTypeSwitchStatement
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.go.linter.GoLinterBundle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class GoSingleCaseSwitchFix(element: GoSwitchStatement) : LocalQuickFixAndIntentionActionOnPsiElement(element) {
    override fun getFamilyName(): String = text

    override fun getText(): String = GoLinterBundle.message("intention.name.replace.single.switch.case")

    override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
        val statement = startElement as GoSwitchStatement

        if (statement is GoTypeSwitchStatement) {
            val typeCase = statement.typeCaseClauseList.single()
            val guard = statement.typeSwitchGuard
            // Without a bound variable in the guard, the assertion result goes to the blank
            // identifier.
            val name = guard.varDefinition?.text ?: "_"
            assert(guard.expression.text.endsWith(".(type)"))
            // Removes the seven characters of ".(type)", so "x.(type)" leaves "x".
            val exp = guard.expression.text.dropLast(7)

            val t = typeCase.type!!
            // For example, "v, ok := x.(int); ok".
            val text = "$name, ok := $exp.(${t.text}); ok"
            val stmts = typeCase.statementList.joinToString("\n") { it.text }
            statement.replace(GoElementFactory.createIfStatement(project, text, stmts, null))
        } else if (statement is GoExprSwitchStatement) {
            val c = statement.exprCaseClauseList.single()
            // A switch with no tag expression makes `!!` throw here.
            val cond = statement.condition!!.text

            val text = StringBuilder()
            // Keeps the init statement ahead of the comparison, so names it declares stay in scope
            // for the condition.
            statement.initStatement?.let {
                text.append("${it.text}; ")
            }
            // With tag "x", "case 1, 2" becomes "x == 1 || x == 2".
            text.append(c.expressionList.joinToString(" || ") { "$cond == ${it.text}" })

            val stmts = c.statementList.joinToString("\n") { it.text }
            statement.replace(GoElementFactory.createIfStatement(project, text.toString(), stmts, null))
        }
    }
}
