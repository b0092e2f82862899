// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs.newvfs;

import com.intellij.openapi.vfs.VirtualFile;

/** A virtual file of the persistent file system, which can be marked to be looked at again on the next refresh. */
public abstract class NewVirtualFile extends VirtualFile {
  public abstract void markDirty();
}
