/*
 * Rewrites a select statement with one communication clause into an if statement. The clause's
 * receive becomes the if's init statement, `true` becomes its condition, and the clause body
 * becomes the if body, built as text by GoElementFactory.
 */
package com.intellij.go.linter.quickfix

import com.selradex.psi.GoSelectStatement
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.go.linter.GoLinterBundle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

class GoSimplifySimpleChanSelectFix(element: GoSelectStatement) : LocalQuickFixAndIntentionActionOnPsiElement(element) {
    override fun getFamilyName(): String = text

    override fun getText(): String = GoLinterBundle.message("intention.name.simplify.chan.select")

    override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
        val selectStatement = startElement as GoSelectStatement
        // single() throws when the select has zero or several clauses, so invoke only succeeds on
        // a one-clause select.
        val commClause = selectStatement.commClauseList.single()

        // Both the comm case and its receive statement must exist, or `!!` throws.
        val recvStatement = commClause.commCase!!.recvStatement!!
        // For example, "v := <-ch" gives "v := <-ch; true", so the body always runs after the
        // receive.
        val text = "${recvStatement.text}; true"
        val statements = commClause.statementList.joinToString("\n") { it.text }

        selectStatement.replace(GoElementFactory.createIfStatement(project, text, statements, null))
    }
}
