// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;

@Service(Service.Level.PROJECT)
public final class CodeStyleSettingsManager {
  private final Project project;

  public CodeStyleSettingsManager(Project project) { this.project = project; }

  public static CodeStyleSettingsManager getInstance(Project project) { return project.getService(CodeStyleSettingsManager.class); }

  /** Tells the project's listeners that its settings changed. */
  public void notifyCodeStyleSettingsChanged() {
    project.getMessageBus().syncPublisher(CodeStyleSettingsListener.TOPIC).codeStyleSettingsChanged(new CodeStyleSettingsChangeEvent(project, null));
  }
}
