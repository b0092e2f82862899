// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.vfs.VirtualFile;

/** A document an undoable action changed, or the file it belongs to. */
public interface DocumentReference {
  Document getDocument();

  VirtualFile getFile();
}
