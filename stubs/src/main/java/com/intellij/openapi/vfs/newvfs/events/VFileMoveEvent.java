// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/** A file or folder moves to another folder. */
public class VFileMoveEvent extends VFileEvent {
  private final VirtualFile file;
  private final VirtualFile oldParent;
  private final VirtualFile newParent;

  public VFileMoveEvent(Object requestor, VirtualFile file, VirtualFile newParent) {
    super(requestor);
    this.file = file;
    this.oldParent = file.getParent();
    this.newParent = newParent;
  }

  @Override public VirtualFile getFile() { return file; }
  public VirtualFile getOldParent() { return oldParent; }
  public VirtualFile getNewParent() { return newParent; }
  public String getOldPath() { return oldParent.getPath() + "/" + file.getName(); }
  public String getNewPath() { return newParent.getPath() + "/" + file.getName(); }
  @Override public String getPath() { return getNewPath(); }
}
