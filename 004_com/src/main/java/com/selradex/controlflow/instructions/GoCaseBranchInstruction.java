package com.selradex.controlflow.instructions;

import com.selradex.psi.GoExpression;
import com.intellij.codeInsight.controlflow.ControlFlowBuilder;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The branch into a case of an expression switch: the switch's tag (null without one) matched one of the case's expressions. */
public class GoCaseBranchInstruction extends GoBranchInstructionBase {
  private final List<GoExpression> myExpressions;

  public GoCaseBranchInstruction(@NotNull ControlFlowBuilder builder, boolean isTrue, @Nullable GoExpression condition,
                                 @NotNull List<GoExpression> expressions) {
    super(builder, isTrue, condition);
    myExpressions = expressions;
  }

  @NotNull
  public List<GoExpression> getExpressions() {
    return myExpressions;
  }
}
