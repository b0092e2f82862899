package com.selradex.comments;

import org.jetbrains.annotations.Nullable;

/**
 * Kind of a comment list item; a numbered item keeps its digits exactly as written.
 */
public class GoCommentListItemType {
  /// Numeric value in string form, or null for unnumbered list.
  private final @Nullable String myNumericValue;

  public GoCommentListItemType(@Nullable String numericValue) {
    myNumericValue = numericValue;
  }

  public @Nullable String getNumericValue() {
    return myNumericValue;
  }

  public boolean isNumbered() {
    return myNumericValue != null;
  }
}
