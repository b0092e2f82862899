// Stand-in for the host platform: only what this project calls.
package com.intellij.plugins.watcher.config;

import com.intellij.openapi.project.Project;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiFile;

/** A kind of file watcher a plug-in offers: its template settings and what it adds when one is made. */
public abstract class BackgroundTaskConsumer {
  /** Whether the watcher is suggested for the file. */
  public abstract boolean isAvailable(PsiFile file);

  /** The settings a new watcher of this kind starts from. */
  public abstract TaskOptions getOptionsTemplate();

  /** Completes the settings of a watcher being made for the file (null when made without one). */
  public void additionalConfiguration(Project project, PsiFile file, TaskOptions options) { }
}
