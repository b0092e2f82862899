// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg;

import com.intellij.rml.dfa.ir.ast.IrCondition;

import java.util.List;

public class IrConditionalJump extends IrJump {
  private final IrCondition condition;
  private final IrCFGBlock trueBlock;
  private final IrCFGBlock falseBlock;

  public IrConditionalJump(IrCondition condition, IrCFGBlock trueBlock, IrCFGBlock falseBlock) {
    this.condition = condition;
    this.trueBlock = trueBlock;
    this.falseBlock = falseBlock;
  }

  public IrCondition getCondition() { return condition; }

  public IrCFGBlock getTrueBlock() { return trueBlock; }

  public IrCFGBlock getFalseBlock() { return falseBlock; }

  @Override
  public List<IrCFGBlock> getTargets() { return List.of(trueBlock, falseBlock); }
}
