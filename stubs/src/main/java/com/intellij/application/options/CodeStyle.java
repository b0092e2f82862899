// Stand-in for the host platform: only what this project calls.
package com.intellij.application.options;

import com.intellij.openapi.components.Service;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

/** Finds the code style settings of a project (one set per project, kept while it is open). */
public final class CodeStyle {
  private CodeStyle() { }

  @Service(Service.Level.PROJECT)
  public static final class ProjectSettings {
    final CodeStyleSettings settings = new CodeStyleSettings();
  }

  public static CodeStyleSettings getSettings(Project project) {
    return project.getService(ProjectSettings.class).settings;
  }

  public static CodeStyleSettings getSettings(PsiFile file) { return getSettings(file.getProject()); }

  public static com.intellij.psi.codeStyle.CommonCodeStyleSettings getLanguageSettings(PsiFile file, com.intellij.lang.Language language) {
    return getSettings(file).getCommonSettings(language);
  }

  public static <T extends CustomCodeStyleSettings> T getCustomSettings(PsiFile file, Class<T> customSettingsClass) {
    return getSettings(file).getCustomSettings(customSettingsClass);
  }
}
