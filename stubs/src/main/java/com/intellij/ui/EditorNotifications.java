// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/** Asks the editors of a project to recollect their notification strips; no editor is shown here, so nothing is redrawn. */
@com.intellij.openapi.components.Service(com.intellij.openapi.components.Service.Level.PROJECT)
public class EditorNotifications {
  public static EditorNotifications getInstance(Project project) { return project.getService(EditorNotifications.class); }

  public void updateAllNotifications() { }

  public void updateNotifications(VirtualFile file) { }

  public void updateNotifications(EditorNotificationProvider provider) { }
}
