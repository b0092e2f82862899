// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/** A property of a file changes, e.g. its name ({@link VirtualFile#PROP_NAME}). */
public class VFilePropertyChangeEvent extends VFileEvent {
  private final VirtualFile file;
  private final String propertyName;
  private final Object oldValue;
  private final Object newValue;

  /**
   * Stores the values exactly as given; the host's constructor also checks that the old and new
   * values suit the named property, and that check is not made here.
   */
  public VFilePropertyChangeEvent(Object requestor, VirtualFile file, String propertyName, Object oldValue, Object newValue) {
    super(requestor);
    this.file = file;
    this.propertyName = propertyName;
    this.oldValue = oldValue;
    this.newValue = newValue;
  }

  @Override public VirtualFile getFile() { return file; }
  public String getPropertyName() { return propertyName; }
  public Object getOldValue() { return oldValue; }
  public Object getNewValue() { return newValue; }

  private String pathWithName(Object name) {
    VirtualFile parent = file.getParent();
    if (!VirtualFile.PROP_NAME.equals(propertyName) || parent == null) return file.getPath();
    return parent.getPath() + "/" + name;
  }

  public String getOldPath() { return pathWithName(oldValue); }
  public String getNewPath() { return pathWithName(newValue); }
  @Override public String getPath() { return getNewPath(); }
}
