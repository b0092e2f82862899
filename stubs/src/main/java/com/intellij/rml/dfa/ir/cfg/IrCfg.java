// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg;

import com.intellij.rml.dfa.utils.graph.ControlFlowGraph;
import com.intellij.rml.dfa.utils.graph.Graph;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Blocks joined by jumps, from an entry block to an exit block. */
public class IrCfg {
  private final Set<IrCFGBlock> blocks;
  private final Map<IrCFGBlock, IrJump> jumps;
  private final IrCFGBlock entry;
  private final IrCFGBlock exit;

  public IrCfg(Set<IrCFGBlock> blocks, Map<IrCFGBlock, IrJump> jumps, IrCFGBlock entry, IrCFGBlock exit) {
    this.blocks = new LinkedHashSet<>(blocks);
    this.jumps = Map.copyOf(jumps);
    this.entry = entry;
    this.exit = exit;
  }

  public Set<IrCFGBlock> getBlocks() { return blocks; }

  public Map<IrCFGBlock, IrJump> getJumps() { return jumps; }

  public IrJump getJump(IrCFGBlock block) { return jumps.get(block); }

  public IrCFGBlock getEntry() { return entry; }

  public IrCFGBlock getExit() { return exit; }

  /** The blocks as a graph, edges following the jumps. */
  public ControlFlowGraph<IrCFGBlock> toControlFlowGraph() {
    List<IrCFGBlock> nodes = new ArrayList<>(blocks);
    Graph<IrCFGBlock> graph = new Graph<>(nodes, b -> {
      IrJump jump = jumps.get(b);
      return jump == null ? List.of() : jump.getTargets();
    });
    return new ControlFlowGraph<>(graph, entry, exit);
  }
}
