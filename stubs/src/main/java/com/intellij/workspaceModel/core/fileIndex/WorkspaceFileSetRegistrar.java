// Stand-in for the host platform: only what this project calls.
package com.intellij.workspaceModel.core.fileIndex;

import com.intellij.platform.workspace.storage.WorkspaceEntity;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;

/** Takes the file sets a contributor finds in an entity. */
public interface WorkspaceFileSetRegistrar {
  /** The folder is left out of the file sets of the given kind. */
  void registerExcludedRoot(VirtualFileUrl excludedRoot, WorkspaceFileKind excludedFrom, WorkspaceEntity entity);
}
