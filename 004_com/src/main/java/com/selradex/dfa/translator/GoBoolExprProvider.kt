/*
 * Splits a Go condition into a tree of negation, conjunction and disjunction nodes whose leaves
 * are plain conditions, and turns a leaf condition into an IR condition through
 * translateCoreCondition. parse recurses on itself, so nested and parenthesised logical operators
 * are flattened into one tree.
 */
package com.selradex.dfa.translator

import com.selradex.dfa.GoDfaConfig
import com.selradex.intentions.negate.GoBooleanExpressionUtil
import com.selradex.psi.GoBinaryExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoUnaryExpr
import com.intellij.rml.dfa.ir.ast.IrCondition
import com.intellij.rml.dfa.ir.cfg.IrBoolExpr
import com.intellij.rml.dfa.ir.cfg.IrBoolExprProvider
import com.intellij.rml.dfa.ir.cfg.IrCfgRegionBuilder

class GoBoolExprProvider(
  private val config: GoDfaConfig,
  private val psiMapper: GoPsiMapper,
) : IrBoolExprProvider<GoExpression> {
  override fun parse(expr: GoExpression): IrBoolExpr<GoExpression> {
    // Parentheses are stripped first; when unwrapping yields null the original expression is kept.
    val condition = expr.unwrapParentheses() ?: expr

    // A negation with no operand falls through to the binary checks and ends as a leaf Condition.
    if (condition is GoUnaryExpr && GoBooleanExpressionUtil.isLogicalNotExpression(condition)) {
      condition.expression?.let {
        return IrBoolExpr.Not(parse(it))
      }
    }

    val left = (condition as? GoBinaryExpr)?.left
    val right = (condition as? GoBinaryExpr)?.right

    // Example: !(a && b) becomes Not(And(Condition(a), Condition(b))); left is asserted non-null,
    // only right is checked.
    if (
      condition is GoBinaryExpr &&
      right != null &&
      GoBooleanExpressionUtil.isLogicalAndExpression(condition)
    ) {
      return IrBoolExpr.And(parse(left!!), parse(right!!))
    }

    if (
      condition is GoBinaryExpr &&
      right != null &&
      GoBooleanExpressionUtil.isLogicalOrExpression(condition)
    ) {
      return IrBoolExpr.Or(parse(left!!), parse(right!!))
    }

    // Any other expression, comparisons included, is left whole as a leaf.
    return IrBoolExpr.Condition(condition)
  }

  /**
   * Called for the leaves that parse produced.
   */
  override fun translate(condition: GoExpression, builder: IrCfgRegionBuilder): IrCondition {
    return translateCoreCondition(condition, psiMapper, builder, config)
  }
}
