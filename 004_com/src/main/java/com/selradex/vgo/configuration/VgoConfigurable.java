/*
 * Exposes the project's Go modules settings as a settings page: the platform's ConfigurableBase
 * obtains the project-level VgoProjectSettings through getSettings and builds a VgoSettingsUI
 * through createUi, passing along the project and the dialog-mode flag.
 */
package com.selradex.vgo.configuration;

import com.selradex.i18n.GoBundle;
import com.intellij.openapi.options.ConfigurableBase;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class VgoConfigurable extends ConfigurableBase<VgoSettingsUI, VgoProjectSettings> {
  @NotNull
  private final Project myProject;
  private final boolean myDialogMode;

  public VgoConfigurable(@NotNull Project project) {
    // The single-argument form is the non-dialog case, the same as passing false.
    this(project, false);
  }

  public VgoConfigurable(@NotNull Project project, boolean dialogMode) {
    super("go.vgo", GoBundle.message("go.settings.modules.display.title"),
          "Create_a_project_with_go_modules_integration");
    myProject = project;
    myDialogMode = dialogMode;
  }

  @NotNull
  @Override
  protected VgoProjectSettings getSettings() {
    return VgoProjectSettings.getInstance(myProject);
  }

  @Override
  protected VgoSettingsUI createUi() {
    return new VgoSettingsUI(myProject, myDialogMode);
  }
}
