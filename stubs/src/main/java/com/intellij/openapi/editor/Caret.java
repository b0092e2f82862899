// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.editor;

/** One caret of an editor. */
public interface Caret {
  int getOffset();

  void moveToOffset(int offset);
}
