// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template.macro;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A macro with a fixed name and description; the quick and the full result come from one method. */
public abstract class MacroBase extends Macro {
  private final String myName;
  private final String myDescription;

  public MacroBase(@NotNull String name, @NotNull String description) {
    myName = name;
    myDescription = description;
  }

  protected abstract @Nullable Result calculateResult(Expression @NotNull [] params, ExpressionContext context, boolean quick);

  @Override
  public @NotNull String getName() {
    return myName;
  }

  @Override
  public @NotNull String getPresentableName() {
    return myDescription;
  }

  @Override
  public @Nullable Result calculateResult(Expression @NotNull [] params, ExpressionContext context) {
    return calculateResult(params, context, false);
  }

  @Override
  public @Nullable Result calculateQuickResult(Expression @NotNull [] params, ExpressionContext context) {
    return calculateResult(params, context, true);
  }

  /** The text of the first parameter's result, or null where there is none. */
  public static @Nullable String getTextResult(Expression @NotNull [] params, ExpressionContext context) {
    return getTextResult(params, context, false);
  }

  public static @Nullable String getTextResult(Expression @NotNull [] params, ExpressionContext context, boolean useSelection) {
    if (params.length == 0) return null;
    Result result = params[0].calculateResult(context);
    return result == null ? null : result.toString();
  }
}
