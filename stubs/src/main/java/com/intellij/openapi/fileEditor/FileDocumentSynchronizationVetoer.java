// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/** May forbid saving a document to its file or reloading it from disk; both are allowed unless one says no. */
public abstract class FileDocumentSynchronizationVetoer {
  public boolean maySaveDocument(@NotNull Document document, boolean isSaveExplicit) {
    return true;
  }

  public boolean mayReloadFileContent(@NotNull VirtualFile file, @NotNull Document document) {
    return true;
  }
}
