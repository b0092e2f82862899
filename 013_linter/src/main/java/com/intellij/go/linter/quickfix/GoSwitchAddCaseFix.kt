/*
 * Appends an empty case clause to an expression switch. The clause is made by parsing a small Go
 * snippet that holds a switch with that case, then it is inserted into the target switch.
 */
package com.intellij.go.linter.quickfix

import com.selradex.psi.GoExprCaseClause
import com.selradex.psi.GoExprSwitchStatement
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement
import com.intellij.go.linter.GoLinterBundle
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile

/**
 * cases is raw source text. It is pasted verbatim after "case" and also shown in the fix title.
 */
class GoSwitchAddCaseFix(private val cases: String, element: GoExprSwitchStatement) : LocalQuickFixAndIntentionActionOnPsiElement(element) {
    override fun getFamilyName(): String = text

    override fun getText(): String = GoLinterBundle.message("intention.name.add.switch.cases", cases)

    override fun invoke(project: Project, psiFile: PsiFile, editor: Editor?, startElement: PsiElement, endElement: PsiElement) {
        val statement = startElement as GoExprSwitchStatement
        // `!!` throws when the snippet does not parse into a GoExprCaseClause, for example when
        // cases is not valid expression-list text.
        val case = GoElementFactory.createElement(project,
                """
                    |package main
                    |func _() { switch {
                    | case $cases:
                    | } }""".trimMargin(), GoExprCaseClause::class.java)!!
        // Inserting before the closing brace places the new clause after all existing clauses.
        statement.addBefore(case, statement.rbrace)
    }
}
