// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;
import java.util.function.Function;

/** Tells, for a file, how to make the strip shown above its editors; null where there is none. */
public interface EditorNotificationProvider {
  Function<? super FileEditor, ? extends JComponent> collectNotificationData(Project project, VirtualFile file);
}
