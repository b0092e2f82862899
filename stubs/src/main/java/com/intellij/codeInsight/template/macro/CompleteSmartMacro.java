// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.macro;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens smart completion at the variable: with no completion popup here, it leaves the variable empty. */
public class CompleteSmartMacro extends MacroBase {
  public CompleteSmartMacro() {
    super("completeSmart", "completeSmart()");
  }

  @Override
  protected @Nullable Result calculateResult(Expression @NotNull [] params, ExpressionContext context, boolean quick) {
    return null;
  }
}
