// Stand-in for the host platform: only what this project calls.
package com.intellij.workspaceModel.core.fileIndex;

import com.intellij.platform.workspace.storage.WorkspaceEntity;
import com.intellij.platform.workspace.storage.url.VirtualFileUrl;

/** Takes the file sets a contributor finds in an entity. */
public interface WorkspaceFileSetRegistrar {
  /** The folder and what is under it form a file set of the given kind, tagged with the data. */
  void registerFileSet(VirtualFileUrl root, WorkspaceFileKind kind, WorkspaceEntity entity, WorkspaceFileSetData customData);

  /** The files under the folder for which the condition holds are left out. */
  void registerExclusionCondition(VirtualFileUrl root, kotlin.jvm.functions.Function1<com.intellij.openapi.vfs.VirtualFile, Boolean> condition,
                                  WorkspaceEntity entity);

  /** The folder is left out of the file sets of the given kind. */
  void registerExcludedRoot(VirtualFileUrl excludedRoot, WorkspaceFileKind excludedFrom, WorkspaceEntity entity);
}
