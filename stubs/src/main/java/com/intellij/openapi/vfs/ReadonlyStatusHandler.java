// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Makes files writable before a change; with no one to ask here, a file that is not writable stays read-only. */
public final class ReadonlyStatusHandler {
  private ReadonlyStatusHandler() { }

  public static ReadonlyStatusHandler getInstance(Project project) {
    return new ReadonlyStatusHandler();
  }

  public OperationStatus ensureFilesWritable(Collection<? extends VirtualFile> files) {
    List<VirtualFile> readonly = new ArrayList<>();
    for (VirtualFile file : files) {
      if (!file.isWritable()) readonly.add(file);
    }
    return new OperationStatus(readonly);
  }

  /** The files that stayed read-only. */
  public static final class OperationStatus {
    private final List<VirtualFile> myReadonlyFiles;

    OperationStatus(List<VirtualFile> readonlyFiles) { myReadonlyFiles = readonlyFiles; }

    public boolean hasReadonlyFiles() { return !myReadonlyFiles.isEmpty(); }

    public VirtualFile[] getReadonlyFiles() { return myReadonlyFiles.toArray(VirtualFile.EMPTY_ARRAY); }
  }
}
