// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger;

import com.intellij.openapi.vfs.VirtualFile;

/** A place in a source file: its file, 0-based line and offset. */
public interface XSourcePosition {
  int getLine();

  int getOffset();

  VirtualFile getFile();
}
