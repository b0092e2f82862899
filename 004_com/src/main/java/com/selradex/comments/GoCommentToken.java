package com.selradex.comments;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

/**
 * A piece of comment text of one kind; the range is in the text the lexer was given.
 */
public class GoCommentToken {
  private final GoCommentTokenType myType;
  private final TextRange myRange;

  public GoCommentToken(@NotNull GoCommentTokenType type, @NotNull TextRange range) {
    myType = type;
    myRange = range;
  }

  public @NotNull GoCommentTokenType getType() {
    return myType;
  }

  public @NotNull TextRange getRange() {
    return myRange;
  }

  @Override
  public String toString() {
    return myType + myRange.toString();
  }
}
