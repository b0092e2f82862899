// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupFocusDegree;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The value of a template variable, computed where the template is expanded. */
public abstract class Expression {
  public abstract @Nullable Result calculateResult(ExpressionContext context);

  public @Nullable Result calculateQuickResult(ExpressionContext context) {
    return calculateResult(context);
  }

  public LookupElement @Nullable [] calculateLookupItems(ExpressionContext context) {
    return null;
  }

  public @NotNull LookupFocusDegree getLookupFocusDegree() {
    return LookupFocusDegree.FOCUSED;
  }

  public boolean requiresCommittedPSI() {
    return true;
  }
}
