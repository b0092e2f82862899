// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupFocusDegree;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A function template expressions may call by name ({@code <liveTemplateMacro implementation=…/>}). */
public abstract class Macro {
  public abstract @NotNull String getName();

  public @NotNull String getPresentableName() {
    return getName() + "()";
  }

  public @NotNull String getDefaultValue() {
    return "";
  }

  public abstract @Nullable Result calculateResult(Expression @NotNull [] params, ExpressionContext context);

  public @Nullable Result calculateQuickResult(Expression @NotNull [] params, ExpressionContext context) {
    return null;
  }

  public LookupElement @Nullable [] calculateLookupItems(Expression @NotNull [] params, ExpressionContext context) {
    return null;
  }

  public boolean isAcceptableInContext(TemplateContextType context) {
    return true;
  }

  public @NotNull LookupFocusDegree getLookupFocusDegree() {
    return LookupFocusDegree.FOCUSED;
  }
}
