// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg

/** A graph evaluating a condition: from [entry], control reaches [trueBlock] or [falseBlock]. */
class IrBoolExprGraph(
  val blocks: Set<IrCFGBlock>,
  val jumps: Map<IrCFGBlock, IrJump>,
  val entry: IrCFGBlock,
  val trueBlock: IrCFGBlock,
  val falseBlock: IrCFGBlock,
)
