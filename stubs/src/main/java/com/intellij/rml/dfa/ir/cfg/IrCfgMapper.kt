// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg

/**
 * Maps a graph of nodes of type [N] to one IR graph: each node becomes the region [translate] gives it,
 * and each jump between nodes joins the exit of one region to the entry of the next.
 */
class IrCfgMapper {
  sealed class Jump
  class UnconditionalJump(val target: Any) : Jump()
  class ConditionalJump(val trueTarget: Any, val falseTarget: Any, val condition: IrBoolExprGraph) : Jump()

  fun <N> map(nodes: Set<N>, jumps: Map<N, Jump>, entry: N, exit: N, translate: (N) -> IrCfg): IrCfg {
    val regions = LinkedHashMap<N, IrCfg>()
    for (node in nodes) regions[node] = translate(node)
    val blocks = linkedSetOf<IrCFGBlock>()
    val allJumps = linkedMapOf<IrCFGBlock, IrJump>()
    for (region in regions.values) {
      blocks += region.blocks
      allJumps += region.jumps
    }
    fun entryOf(target: Any): IrCFGBlock = (regions as Map<Any?, IrCfg>)[target]?.entry ?: error("No region for jump target $target")
    for ((from, jump) in jumps) {
      val fromExit = regions[from]?.exit ?: continue
      when (jump) {
        is UnconditionalJump -> allJumps[fromExit] = IrUnconditionalJump(entryOf(jump.target))
        is ConditionalJump -> {
          val graph = jump.condition
          blocks += graph.blocks
          allJumps += graph.jumps
          allJumps[fromExit] = IrUnconditionalJump(graph.entry)
          allJumps[graph.trueBlock] = IrUnconditionalJump(entryOf(jump.trueTarget))
          allJumps[graph.falseBlock] = IrUnconditionalJump(entryOf(jump.falseTarget))
        }
      }
    }
    return IrCfg(blocks, allJumps, regions.getValue(entry).entry, regions.getValue(exit).exit)
  }
}
