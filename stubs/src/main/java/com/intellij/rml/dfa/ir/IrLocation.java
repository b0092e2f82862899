// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir;

import com.intellij.openapi.util.UserDataHolderBase;

import java.util.Objects;

/** A place in a source file: path, offsets, 1-based line and column; carries user data. */
public class IrLocation extends UserDataHolderBase {
  private final String filePath;
  private final int offset1;
  private final int offset2;
  private final int line;
  private final int column;

  public IrLocation(String filePath, int offset1, int offset2, int line, int column) {
    this.filePath = filePath;
    this.offset1 = offset1;
    this.offset2 = offset2;
    this.line = line;
    this.column = column;
  }

  public String getFilePath() { return filePath; }

  public int getOffset1() { return offset1; }

  public int getOffset2() { return offset2; }

  public int getLine() { return line; }

  public int getColumn() { return column; }

  public int getCol() { return column; }

  @Override
  public boolean equals(Object o) {
    return o instanceof IrLocation l && l.offset1 == offset1 && l.offset2 == offset2 && l.line == line && l.column == column
           && Objects.equals(l.filePath, filePath);
  }

  @Override
  public int hashCode() { return Objects.hash(filePath, offset1, offset2, line, column); }

  @Override
  public String toString() { return filePath + ":" + line + ":" + column; }
}
