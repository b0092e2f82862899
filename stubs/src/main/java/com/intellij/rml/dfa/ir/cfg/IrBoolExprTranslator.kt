// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg

/**
 * Lowers a boolean expression into a graph of conditional jumps with short-circuit evaluation; [onValue] fills
 * the block reached when the whole expression is true (called with true) and the one reached when it is false.
 */
class IrBoolExprTranslator {
  fun <T> translate(expr: T, provider: IrBoolExprProvider<T>, onValue: IrCfgRegionBuilder.(Boolean) -> Unit): IrBoolExprGraph {
    val blocks = linkedSetOf<IrCFGBlock>()
    val jumps = linkedMapOf<IrCFGBlock, IrJump>()

    fun outcome(value: Boolean): IrCfg {
      val region = IrCfgRegionBuilder().apply { onValue(value) }.build()
      blocks += region.blocks
      jumps += region.jumps
      return region
    }

    val trueRegion = outcome(true)
    val falseRegion = outcome(false)

    fun lower(e: IrBoolExpr<T>, onTrue: IrCFGBlock, onFalse: IrCFGBlock): IrCFGBlock = when (e) {
      is IrBoolExpr.Not -> lower(e.expr, onFalse, onTrue)
      is IrBoolExpr.And -> lower(e.left, lower(e.right, onTrue, onFalse), onFalse)
      is IrBoolExpr.Or -> lower(e.left, onTrue, lower(e.right, onTrue, onFalse))
      is IrBoolExpr.Condition -> {
        val builder = IrCfgRegionBuilder()
        val condition = provider.translate(e.condition, builder)
        val region = builder.build()
        blocks += region.blocks
        jumps += region.jumps
        jumps[region.exit] = IrConditionalJump(condition, onTrue, onFalse)
        region.entry
      }
    }

    val entry = lower(provider.parse(expr), trueRegion.entry, falseRegion.entry)
    return IrBoolExprGraph(blocks, jumps, entry, trueRegion.exit, falseRegion.exit)
  }
}
