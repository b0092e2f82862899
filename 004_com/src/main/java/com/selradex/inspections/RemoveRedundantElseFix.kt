/*
 * Turns a redundant else into plain code that follows its if statement. The fix takes the else
 * statement the problem points at and copies its block. It re-indents the copy, strips the copy's
 * braces, and inserts it after the parent if in the same parent. Only after that does it delete
 * the else statement.
 */
package com.selradex.inspections

import com.selradex.i18n.GoBundle
import com.selradex.psi.GoBlock
import com.selradex.psi.GoElseStatement
import com.selradex.psi.GoIfStatement
import com.selradex.psi.impl.GoElementFactory
import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.codeStyle.CodeStyleManager

internal class RemoveRedundantElseFix: LocalQuickFix {
    override fun getFamilyName(): String = GoBundle.message("go.inspection.problem.redundant.else.for.if.condition")

    override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        // The fix quietly does nothing if the element is not an else statement, its parent is not
        // an if statement, or the else has no block.
        val elseStmt = descriptor.psiElement as? GoElseStatement ?: return
        val parentIfStmt = elseStmt.parent as? GoIfStatement ?: return
        // The work is done on a copy so that the original block can be deleted at the end without
        // losing the statements.
        elseStmt.block?.copy()
            ?.also { copy -> CodeStyleManager.getInstance(project).adjustLineIndent(copy.containingFile, copy.textRange) }
            ?.also { copy ->
                if (copy is GoBlock) {
                    // The braces are removed so that only the inner statements land at the if
                    // statement's level.
                    copy.lbrace.delete()
                    copy.rbrace?.delete()
                }
            }
            ?.let { copy ->
                parentIfStmt.parent.addAfter(copy, parentIfStmt)
                // Each addAfter call inserts directly after the if statement, so the newline ends
                // up between the if and the copied statements.
                parentIfStmt.parent.addAfter(GoElementFactory.createNewLine(project), parentIfStmt)
                elseStmt.delete()
            }
    }
}
