package com.selradex.refactor.inline.function

import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoDeferStatement
import com.selradex.psi.GoForClause
import com.selradex.psi.GoFunctionLit
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoGoStatement
import com.selradex.psi.GoStatementsHolder
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil

/**
 * A body of two or more statements needs a statement position. It cannot go into a for condition
 * or post statement, or anywhere with no enclosing statements holder. A null call or a
 * single-statement body always passes.
 */
fun isUnableToInsertCodeBlock(callExpr: GoCallExpr?, declaration: GoFunctionOrMethodDeclaration) = callExpr != null &&
                                                                                                   isMultiLine(declaration) &&
                                                                                                   (isInForConditionOrPostBlock(callExpr) ||
                                                                                                    callExpr.findStatementsHolder() == null)

/**
 * The search stops at the nearest function literal, so a call inside a literal started by defer is
 * still allowed. A null call gives false.
 */
fun isCallFromDefer(callExpr: GoCallExpr?): Boolean {
  if (callExpr != null) {
    return PsiTreeUtil.getParentOfType(callExpr, GoDeferStatement::class.java, true, GoFunctionLit::class.java) != null
  }
  return false
}

/**
 * This works the same way as the defer check, but for go statements.
 */
fun isCallFromGo(callExpr: GoCallExpr?): Boolean {
  if (callExpr != null) {
    return PsiTreeUtil.getParentOfType(callExpr, GoGoStatement::class.java, true, GoFunctionLit::class.java) != null
  }
  return false
}

internal fun PsiElement.findStatementsHolder(): GoStatementsHolder? = PsiTreeUtil.getParentOfType(this, GoStatementsHolder::class.java)

private fun isInForConditionOrPostBlock(callExpr: GoCallExpr): Boolean {
  // Only the condition and the post statement are checked, so a call in the init statement passes.
  val clause = PsiTreeUtil.getParentOfType(callExpr, GoForClause::class.java) ?: return false
  return PsiTreeUtil.isAncestor(clause.expression, callExpr, true) || PsiTreeUtil.isAncestor(clause.postStatement, callExpr, true)
}

/**
 * A missing body counts as zero statements.
 */
private fun isMultiLine(declaration: GoFunctionOrMethodDeclaration) = (declaration.block?.statementList?.size ?: 0) > 1
