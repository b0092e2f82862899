package com.selradex.quickfix;

import org.jetbrains.annotations.NotNull;

/** Wraps an int argument of a string conversion in {@code rune(...)}, so {@code string(i)} keeps its meaning plainly. */
public final class GoRuneConversionQuickFix extends GoReplaceExpressionQuickFix {
  public GoRuneConversionQuickFix(@NotNull String argumentText) {
    super("rune(" + argumentText + ")");
  }
}
