// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.wm;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

/** The status bar of a project frame. */
public interface StatusBar {
  Project getProject();

  /** The editor the status bar shows the state of, if any. */
  FileEditor getCurrentEditor();

  void setInfo(String text);

  String getInfo();
}
