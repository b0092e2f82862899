package com.selradex.directiveComment;

import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

/**
 * One argument of a directive comment: its value (quotes removed) and where the value stands in the comment text.
 */
public final class GoDirectiveCommentArgument {
  private final String myValue;
  private final TextRange myValueRange;

  public GoDirectiveCommentArgument(@NotNull String value, @NotNull TextRange valueRange) {
    myValue = value;
    myValueRange = valueRange;
  }

  public @NotNull String getValue() {
    return myValue;
  }

  /** The range of the value in the comment (inside the quotes of a quoted argument). */
  public @NotNull TextRange getValueRange() {
    return myValueRange;
  }
}
