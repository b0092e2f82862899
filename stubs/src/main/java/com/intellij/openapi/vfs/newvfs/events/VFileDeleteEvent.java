// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/** A file or folder is deleted. */
public class VFileDeleteEvent extends VFileEvent {
  private final VirtualFile file;

  public VFileDeleteEvent(Object requestor, VirtualFile file) {
    super(requestor);
    this.file = file;
  }

  @Override public VirtualFile getFile() { return file; }
  @Override public String getPath() { return file.getPath(); }
}
