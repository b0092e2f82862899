// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg;

import java.util.List;

public class IrUnconditionalJump extends IrJump {
  private final IrCFGBlock target;

  public IrUnconditionalJump(IrCFGBlock target) { this.target = target; }

  public IrCFGBlock getTarget() { return target; }

  @Override
  public List<IrCFGBlock> getTargets() { return List.of(target); }
}
