// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

/** The white space wanted between two adjacent blocks. */
public final class Spacing {
  private static final Spacing READ_ONLY = new Spacing(0, 0, 0, true, Integer.MAX_VALUE, true);

  private final int myMinSpaces;
  private final int myMaxSpaces;
  private final int myMinLineFeeds;
  private final boolean myKeepLineBreaks;
  private final int myKeepBlankLines;
  private final boolean myReadOnly;

  private Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines, boolean readOnly) {
    myMinSpaces = minSpaces;
    myMaxSpaces = Math.max(minSpaces, maxSpaces);
    myMinLineFeeds = minLineFeeds;
    myKeepLineBreaks = keepLineBreaks;
    myKeepBlankLines = keepBlankLines;
    myReadOnly = readOnly;
  }

  public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines, false);
  }

  /** The text between the blocks stays exactly as it is. */
  public static Spacing getReadOnlySpacing() { return READ_ONLY; }

  public int getMinSpaces() { return myMinSpaces; }

  public int getMaxSpaces() { return myMaxSpaces; }

  public int getMinLineFeeds() { return myMinLineFeeds; }

  public boolean shouldKeepLineFeeds() { return myKeepLineBreaks; }

  public int getKeepBlankLines() { return myKeepBlankLines; }

  public boolean isReadOnly() { return myReadOnly; }
}
