// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

/** How far a block starting a line is indented from the line start of its parent. */
public final class Indent {
  public enum Type { NONE, NORMAL, CONTINUATION, SPACES }

  private static final Indent NONE = new Indent(Type.NONE, 0);
  private static final Indent NORMAL = new Indent(Type.NORMAL, 0);
  private static final Indent CONTINUATION = new Indent(Type.CONTINUATION, 0);

  private final Type myType;
  private final int mySpaces;

  private Indent(Type type, int spaces) {
    myType = type;
    mySpaces = spaces;
  }

  public static Indent getNoneIndent() { return NONE; }

  public static Indent getNormalIndent() { return NORMAL; }

  public static Indent getContinuationIndent() { return CONTINUATION; }

  public static Indent getSpaceIndent(int spaces) { return new Indent(Type.SPACES, spaces); }

  public Type getType() { return myType; }

  public int getSpaces() { return mySpaces; }
}
