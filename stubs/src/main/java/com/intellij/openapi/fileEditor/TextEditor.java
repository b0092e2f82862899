// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.vfs.VirtualFile;

/** A file editor that shows a text editor of the file. */
public interface TextEditor extends FileEditor {
  Editor getEditor();

  VirtualFile getFile();
}
