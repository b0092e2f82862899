// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** A call of a macro with parameter expressions. */
public class MacroCallNode extends Expression {
  private final Macro myMacro;
  private final List<Expression> myParameters = new ArrayList<>();

  public MacroCallNode(@NotNull Macro macro) {
    myMacro = macro;
  }

  public void addParameter(@NotNull Expression node) {
    myParameters.add(node);
  }

  public @NotNull Macro getMacro() {
    return myMacro;
  }

  public Expression @NotNull [] getParameters() {
    return myParameters.toArray(new Expression[0]);
  }

  @Override
  public @Nullable Result calculateResult(ExpressionContext context) {
    return myMacro.calculateResult(getParameters(), context);
  }

  @Override
  public @Nullable Result calculateQuickResult(ExpressionContext context) {
    return myMacro.calculateQuickResult(getParameters(), context);
  }

  @Override
  public LookupElement @Nullable [] calculateLookupItems(ExpressionContext context) {
    return myMacro.calculateLookupItems(getParameters(), context);
  }
}
