// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);

  /** One caret: there is no multi-caret editing here. */
  default int getCaretCount() { return 1; }
}
