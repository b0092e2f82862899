// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs.newvfs.events;

import com.intellij.openapi.vfs.VirtualFile;

/** A change of the file system, told to file listeners. */
public abstract class VFileEvent {
  private final Object requestor;

  protected VFileEvent(Object requestor) { this.requestor = requestor; }

  public Object getRequestor() { return requestor; }

  /** The path of the file the event is about (after the change where it moves). */
  public abstract String getPath();

  public abstract VirtualFile getFile();
}
