/*
 * Holds the settings of an application run configuration on top of the building configuration it
 * extends: a PTY flag, and an input-redirection flag with its path. Each run gets a fresh running
 * state built from the run's environment, the configuration's module and this configuration.
 */
package com.selradex.execution.application;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.selradex.execution.GoBuildingRunConfiguration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs a Go program: builds the package, directory or files, then runs the binary. */
public class GoApplicationConfiguration extends GoBuildingRunConfiguration<GoApplicationRunningState> {
  private boolean myPtyEnabled;
  private boolean myRedirectInput;
  /**
   * Kept apart from the redirect flag: a path may be stored while redirection is off, and nothing
   * here requires a path when it is on.
   */
  private @Nullable String myRedirectInputPath;

  public GoApplicationConfiguration(@NotNull Project project, @NotNull ConfigurationFactory factory, @NotNull String name) {
    super(project, factory, name);
  }

  @Override
  protected @NotNull GoApplicationRunningState newRunningState(@NotNull ExecutionEnvironment env, @Nullable Module module) {
    // Reached through getState, once per run, with the module the configuration currently holds.
    return new GoApplicationRunningState(env, module, this);
  }

  public boolean isPtyEnabled() { return myPtyEnabled; }

  public void setPtyEnabled(boolean ptyEnabled) { myPtyEnabled = ptyEnabled; }

  /** Whether the program's stdin is read from {@link #getRedirectInputPath()}. */
  public boolean isRedirectInput() { return myRedirectInput; }

  public void setRedirectInput(boolean redirectInput) { myRedirectInput = redirectInput; }

  public @Nullable String getRedirectInputPath() { return myRedirectInputPath; }

  public void setRedirectInputPath(@Nullable String redirectInputPath) { myRedirectInputPath = redirectInputPath; }
}
