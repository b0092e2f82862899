// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;

import javax.swing.JComponent;

/** An editor of a file shown in the editor area. */
public interface FileEditor extends UserDataHolder, Disposable {
  JComponent getComponent();

  String getName();

  default boolean isValid() { return true; }

  /** The file the editor shows; none by default. */
  default com.intellij.openapi.vfs.VirtualFile getFile() { return null; }
}
