/*
 * Decides whether the branches of an if chain end in statements that leave the enclosing block.
 * isTerminating accepts return, goto, and a lone call that the control-flow builder treats as
 * terminating, and it recurses through blocks and if/else. hasRedundantElse applies it along the
 * else-if chain.
 */
@file:JvmName("GoRedundantElseInIfInspectionKt")

package com.selradex.inspections

import com.selradex.controlflow.GoControlFlowBuilder
import com.selradex.psi.GoBlock
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCompositeElement
import com.selradex.psi.GoElseStatement
import com.selradex.psi.GoGotoStatement
import com.selradex.psi.GoIfStatement
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoSimpleStatement
import com.selradex.psi.GoStatement

private fun isTerminating(s: GoCompositeElement?): Boolean {
    if (s == null) return false
    when {
        s is GoReturnStatement || s is GoGotoStatement -> return true
        s is GoSimpleStatement -> {
            val call = s.leftHandExprList?.expressionList?.singleOrNull() as? GoCallExpr ?: return false
            return GoControlFlowBuilder.isTerminatingCall(call)
        }
    }

    // Null gives false, so an empty block or an if without an else never counts as terminating.
    return when (s) {
        is GoBlock -> isTerminating(s.statementList.lastOrNull())
        is GoIfStatement -> isTerminating(s.block) && isTerminating(s.elseStatement)
        is GoElseStatement -> s.ifStatement?.let { isTerminating(it) } ?: isTerminating(s.block)
        is GoStatement -> isTerminating(s.block)
        else -> false
    }
}

fun GoIfStatement.hasRedundantElse(): Boolean {
    // The recursion stops with true at a plain else or a missing else, and the final else's own
    // body is not checked.
    return isTerminating(this.block?.statementList?.lastOrNull()) &&
            (elseStatement?.ifStatement?.hasRedundantElse() ?: true)
}
