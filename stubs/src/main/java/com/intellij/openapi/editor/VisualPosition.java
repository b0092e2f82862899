// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** A place on the editor's screen, as a line and a column; with no folding or soft wraps here, the logical one. */
public class VisualPosition {
  public final int line;
  public final int column;

  public VisualPosition(int line, int column) {
    this.line = line;
    this.column = column;
  }
}
