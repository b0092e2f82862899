// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A file was moved to another folder. */
public class VirtualFileMoveEvent extends VirtualFileEvent {
  private final VirtualFile myOldParent;
  private final VirtualFile myNewParent;

  public VirtualFileMoveEvent(@Nullable Object requestor, @NotNull VirtualFile file, @NotNull VirtualFile oldParent,
                              @NotNull VirtualFile newParent) {
    super(requestor, file, newParent);
    myOldParent = oldParent;
    myNewParent = newParent;
  }

  public @NotNull VirtualFile getOldParent() {
    return myOldParent;
  }

  public @NotNull VirtualFile getNewParent() {
    return myNewParent;
  }
}
