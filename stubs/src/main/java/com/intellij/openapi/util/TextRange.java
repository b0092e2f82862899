// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

/** A half-open range [start, end) of text offsets. */
public class TextRange implements Segment, java.io.Serializable {
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
  public static final TextRange[] EMPTY_ARRAY = new TextRange[0];

  private final int myStartOffset;
  private final int myEndOffset;

  public TextRange(int startOffset, int endOffset) {
    if (startOffset > endOffset || startOffset < 0) {
      throw new IllegalArgumentException("Invalid range specified: (" + startOffset + ", " + endOffset + ")");
    }
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  @Override
  public final int getStartOffset() {
    return myStartOffset;
  }

  @Override
  public final int getEndOffset() {
    return myEndOffset;
  }

  public final int getLength() {
    return myEndOffset - myStartOffset;
  }

  public boolean isEmpty() {
    return myStartOffset >= myEndOffset;
  }

  public static @NotNull TextRange create(int startOffset, int endOffset) {
    return new TextRange(startOffset, endOffset);
  }

  public static @NotNull TextRange create(@NotNull Segment segment) {
    return new TextRange(segment.getStartOffset(), segment.getEndOffset());
  }

  public static @NotNull TextRange from(int offset, int length) {
    return new TextRange(offset, offset + length);
  }

  public static @NotNull TextRange allOf(@NotNull String s) {
    return new TextRange(0, s.length());
  }

  public static @NotNull TextRange allOf(@NotNull CharSequence s) {
    return new TextRange(0, s.length());
  }

  public static boolean areSegmentsEqual(@NotNull Segment a, @NotNull Segment b) {
    return a.getStartOffset() == b.getStartOffset() && a.getEndOffset() == b.getEndOffset();
  }

  public boolean contains(@NotNull TextRange range) {
    return contains((Segment)range);
  }

  public boolean contains(@NotNull Segment range) {
    return myStartOffset <= range.getStartOffset() && range.getEndOffset() <= myEndOffset;
  }

  public boolean contains(int offset) {
    return myStartOffset <= offset && offset < myEndOffset;
  }

  public boolean containsOffset(int offset) {
    return myStartOffset <= offset && offset <= myEndOffset;
  }

  public boolean containsRange(int startOffset, int endOffset) {
    return myStartOffset <= startOffset && endOffset <= myEndOffset;
  }

  public boolean intersects(@NotNull TextRange range) {
    return intersects((Segment)range);
  }

  public boolean intersects(@NotNull Segment range) {
    return intersects(range.getStartOffset(), range.getEndOffset());
  }

  public boolean intersects(int startOffset, int endOffset) {
    return Math.max(myStartOffset, startOffset) <= Math.min(myEndOffset, endOffset);
  }

  public boolean intersectsStrict(@NotNull TextRange range) {
    return intersectsStrict(range.getStartOffset(), range.getEndOffset());
  }

  public boolean intersectsStrict(int startOffset, int endOffset) {
    return Math.max(myStartOffset, startOffset) < Math.min(myEndOffset, endOffset);
  }

  public TextRange intersection(@NotNull TextRange range) {
    if (!intersects(range)) return null;
    return new TextRange(Math.max(myStartOffset, range.getStartOffset()), Math.min(myEndOffset, range.getEndOffset()));
  }

  public @NotNull TextRange union(@NotNull TextRange range) {
    return new TextRange(Math.min(myStartOffset, range.getStartOffset()), Math.max(myEndOffset, range.getEndOffset()));
  }

  public @NotNull TextRange shiftRight(int delta) {
    return delta == 0 ? this : new TextRange(myStartOffset + delta, myEndOffset + delta);
  }

  public @NotNull TextRange shiftLeft(int delta) {
    return shiftRight(-delta);
  }

  public @NotNull TextRange grown(int lengthDelta) {
    return new TextRange(myStartOffset, myEndOffset + lengthDelta);
  }

  public @NotNull TextRange cutOut(@NotNull TextRange subRange) {
    return new TextRange(myStartOffset + subRange.getStartOffset(), Math.min(myEndOffset, myStartOffset + subRange.getEndOffset()));
  }

  public @NotNull TextRange withLength(int length) {
    return new TextRange(myStartOffset, myStartOffset + length);
  }

  public @NotNull TextRange replace(@NotNull TextRange range) {
    return range;
  }

  public @NotNull String substring(@NotNull String str) {
    return str.substring(myStartOffset, myEndOffset);
  }

  public @NotNull CharSequence subSequence(@NotNull CharSequence str) {
    return str.subSequence(myStartOffset, myEndOffset);
  }

  public @NotNull String replace(@NotNull String original, @NotNull String replacement) {
    return original.substring(0, myStartOffset) + replacement + original.substring(myEndOffset);
  }

  public boolean equalsToRange(int startOffset, int endOffset) {
    return myStartOffset == startOffset && myEndOffset == endOffset;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TextRange)) return false;
    TextRange r = (TextRange)o;
    return myStartOffset == r.myStartOffset && myEndOffset == r.myEndOffset;
  }

  @Override
  public int hashCode() {
    return myStartOffset + myEndOffset;
  }

  @Override
  public String toString() {
    return "(" + myStartOffset + "," + myEndOffset + ")";
  }
}
