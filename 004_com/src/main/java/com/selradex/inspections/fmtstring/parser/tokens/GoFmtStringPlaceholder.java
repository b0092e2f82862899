package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A placeholder "%[flags][width][.precision][[n]]verb": the width and precision are absent (null), a number, or '*'
 * (an operand, optionally with an explicit one-based "[n]" index); the verb may have an explicit index of its own.
 */
public final class GoFmtStringPlaceholder extends GoFmtStringToken {
  private final @NotNull String myFlags;
  private final @Nullable Parameter myWidth;
  private final @Nullable Parameter myPrecision;
  private final @Nullable Integer myVerbIndex;
  private final char myVerb;

  public GoFmtStringPlaceholder(int start, int end, @NotNull String text, @NotNull String flags, @Nullable Parameter width,
                                @Nullable Parameter precision, @Nullable Integer verbIndex, char verb) {
    super(start, end, text);
    myFlags = flags;
    myWidth = width;
    myPrecision = precision;
    myVerbIndex = verbIndex;
    myVerb = verb;
  }

  public @NotNull String getFlags() {
    return myFlags;
  }

  public @Nullable Parameter getWidth() {
    return myWidth;
  }

  public @Nullable Parameter getPrecision() {
    return myPrecision;
  }

  /** The explicit one-based operand index of the verb ("[2]" in "%[2]d"), or null. */
  public @Nullable Integer getVerbIndex() {
    return myVerbIndex;
  }

  public char getVerb() {
    return myVerb;
  }

  /** A width or a precision. */
  public interface Parameter {
  }

  /** A width or precision written as a number. */
  public static final class Constant implements Parameter {
    private final int myValue;

    public Constant(int value) {
      myValue = value;
    }

    public int getValue() {
      return myValue;
    }
  }

  /** A width or precision '*' that takes an operand, with its explicit one-based index ("[1]*") or null. */
  public static final class OperandBased implements Parameter {
    private final @Nullable Integer myIndex;

    public OperandBased(@Nullable Integer index) {
      myIndex = index;
    }

    public @Nullable Integer getIndex() {
      return myIndex;
    }
  }
}
