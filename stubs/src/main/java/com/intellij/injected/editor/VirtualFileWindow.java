// Stand-in for the host platform: only what this project calls.
package com.intellij.injected.editor;

import com.intellij.openapi.vfs.VirtualFile;

/** The virtual file of a fragment injected into another file. */
public interface VirtualFileWindow {
  VirtualFile getDelegate();
}
