// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EventObject;

/** A change of one file, told to a {@link VirtualFileListener}. */
public class VirtualFileEvent extends EventObject {
  private final VirtualFile myFile;
  private final VirtualFile myParent;
  private final Object myRequestor;

  public VirtualFileEvent(@Nullable Object requestor, @NotNull VirtualFile file, @Nullable VirtualFile parent) {
    super(file);
    myRequestor = requestor;
    myFile = file;
    myParent = parent;
  }

  public @NotNull VirtualFile getFile() {
    return myFile;
  }

  public @Nullable VirtualFile getParent() {
    return myParent;
  }

  public @Nullable Object getRequestor() {
    return myRequestor;
  }

  public @NotNull String getFileName() {
    return myFile.getName();
  }
}
