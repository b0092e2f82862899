// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.module;

import com.intellij.openapi.vfs.VirtualFile;
import java.util.List;

/** A module of the project that is not loaded. */
public interface UnloadedModuleDescription {
  String getName();

  List<VirtualFile> getContentRoots();
}
