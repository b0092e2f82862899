/*
 * Reports the final else of an if chain when the last statement of every if block in the chain
 * ends in a terminating statement, and offers RemoveRedundantElseFix. Only a plain else is
 * checked, and the decision is made on the outermost if of the chain.
 */
package com.selradex.inspections

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoElseStatement
import com.selradex.psi.GoIfStatement
import com.selradex.psi.GoVisitor
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.PsiElementVisitor

class GoRedundantElseInIfInspection : GoInspectionBase() {
    override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
        return object : GoVisitor() {
            override fun visitElseStatement(o: GoElseStatement) {
                // An else followed by another if is skipped here; the chain is judged through
                // hasRedundantElse on the first if of the chain.
                if (o.ifStatement != null) return

                // For "if A {} else if B {} else {}", the final else's parent is B, and B's parent
                // is an else under A, so the walk ends at A.
                val parentIf = generateSequence(o.parent as? GoIfStatement) { (it.parent as? GoElseStatement)?.parent as? GoIfStatement }
                    .lastOrNull() ?: return
                if (!parentIf.hasRedundantElse()) {
                    return
                }

                // Only the else keyword is highlighted, not the whole branch.
                holder.registerProblem(o, o.`else`.textRangeInParent,
                    message("go.inspection.redundant.else.in.if.inspection.display.name"),
                    RemoveRedundantElseFix())
            }
        }
    }
}
