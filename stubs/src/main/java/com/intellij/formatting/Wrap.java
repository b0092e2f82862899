// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

/** Where a long line may be wrapped (kept only: the stand-in's formatter does not wrap lines). */
public final class Wrap {
  private final WrapType myType;

  private Wrap(WrapType type) { myType = type; }

  public static Wrap createWrap(WrapType type, boolean wrapFirstElement) { return new Wrap(type); }

  public WrapType getType() { return myType; }
}
