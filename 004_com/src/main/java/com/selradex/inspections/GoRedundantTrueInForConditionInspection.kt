/*
 * Flags a for loop whose condition is the constant true, even inside parentheses, and offers
 * GoAlwaysTrueForConditionQuickFix on that condition. Child elements are visited first through
 * super.
 */
package com.selradex.inspections

import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoForStatement
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.quickfix.GoAlwaysTrueForConditionQuickFix
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.PsiElementVisitor

class GoRedundantTrueInForConditionInspection : GoInspectionBase() {
    override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
        return object : GoVisitor() {
            override fun visitForStatement(o: GoForStatement) {
                super.visitForStatement(o)
                val condition = o.expression
                // Comparing with == true means a false or null result from getBoolConst raises no
                // problem.
                if (GoExpressionUtil.getBoolConst(condition?.unwrapParentheses()) == true) {
                    holder.registerProblem(condition!!, message("go.inspection.problem.redundant.for.condition"),
                            GoAlwaysTrueForConditionQuickFix(condition))
                }
            }
        }
    }
}
