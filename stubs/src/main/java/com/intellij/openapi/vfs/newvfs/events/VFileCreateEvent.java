// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/** A file or folder is created in a folder. */
public class VFileCreateEvent extends VFileEvent {
  private final VirtualFile parent;
  private final String childName;
  private final boolean directory;

  public VFileCreateEvent(Object requestor, VirtualFile parent, String childName, boolean directory) {
    super(requestor);
    this.parent = parent;
    this.childName = childName;
    this.directory = directory;
  }

  public VirtualFile getParent() { return parent; }
  public String getChildName() { return childName; }
  public boolean isDirectory() { return directory; }

  @Override public String getPath() { return parent.getPath() + "/" + childName; }

  /** The created file, once it exists. */
  @Override public VirtualFile getFile() { return parent.findChild(childName); }
}
