/*
 * Provides the GOROOT settings page: ConfigurableBase pairs the project's GoSdkService from
 * getSettings with a GoSdkSettingUI from createUi. Both methods rely on the project and dialog
 * flag saved at construction.
 */
package com.selradex.configuration;

import com.selradex.sdk.GoSdkService;
import com.intellij.openapi.options.ConfigurableBase;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public final class GoSdkConfigurable extends ConfigurableBase<GoSdkSettingUI, GoSdkService> {

  private final Project myProject;
  private final boolean myDialogMode;

  public GoSdkConfigurable(final @NotNull Project project) {
    this(project, false);
  }

  public GoSdkConfigurable(final @NotNull Project project, boolean dialogMode) {
    // The arguments are the configurable id, its display name and its help topic.
    super("go.sdk", "GOROOT", "Configuring_GOROOT_and_GOPATH");
    myProject = project;
    myDialogMode = dialogMode;
  }

  @Override
  @NotNull
  protected GoSdkService getSettings() {
    GoSdkService instance = GoSdkService.getInstance(myProject);
    return instance;
  }

  @Override
  protected GoSdkSettingUI createUi() {
    return new GoSdkSettingUI(myProject, myDialogMode);
  }
}
