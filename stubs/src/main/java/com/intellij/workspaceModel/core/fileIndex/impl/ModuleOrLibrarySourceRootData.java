// Stand-in for the host platform: only what this project calls.
package com.intellij.workspaceModel.core.fileIndex.impl;

import com.intellij.workspaceModel.core.fileIndex.WorkspaceFileSetData;

/** Marks a file set as a source root of a module or library. */
public interface ModuleOrLibrarySourceRootData extends WorkspaceFileSetData {
}
