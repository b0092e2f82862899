// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** A line and column of an editor, both from 0. */
public class LogicalPosition {
  public final int line;
  public final int column;
  public final boolean leansForward = false;

  public LogicalPosition(int line, int column) {
    this.line = line;
    this.column = column;
  }

  @Override
  public String toString() { return "LogicalPosition: (" + line + ", " + column + ")"; }
}
