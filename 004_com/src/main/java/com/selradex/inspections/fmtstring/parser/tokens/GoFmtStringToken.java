package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/** A piece of a format string: its range in the string's value and its text. */
public abstract class GoFmtStringToken {
  private final int myStart;
  private final int myEnd;
  private final @NotNull String myText;

  protected GoFmtStringToken(int start, int end, @NotNull String text) {
    myStart = start;
    myEnd = end;
    myText = text;
  }

  public int getStart() {
    return myStart;
  }

  public int getEnd() {
    return myEnd;
  }

  public @NotNull String getText() {
    return myText;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myText + ")";
  }
}
