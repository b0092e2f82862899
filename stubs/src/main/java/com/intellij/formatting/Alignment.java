// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

/** Blocks sharing one alignment start in the same column. */
public final class Alignment {
  private Alignment() { }

  public static Alignment createAlignment() { return new Alignment(); }
}
