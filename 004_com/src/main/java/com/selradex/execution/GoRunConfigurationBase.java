package com.selradex.execution;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A Go run configuration: the working directory, the go tool's and the program's parameters and the extra environment;
 * its state is made by the subclass for the configuration's module.
 */
public abstract class GoRunConfigurationBase<RunningState extends GoRunningState<?>> extends RunConfigurationBase<Object> {
  private String myWorkingDirectory = "";
  private String myGoParams = "";
  private String myParams = "";
  private Map<String, String> myCustomEnvironment = new LinkedHashMap<>();
  private boolean myPassParentEnvironment = true;
  private GoModuleBasedConfiguration myConfigurationModule;

  protected GoRunConfigurationBase(@NotNull Project project, @NotNull ConfigurationFactory factory, @NotNull String name) {
    super(project, factory, name);
    myConfigurationModule = new GoModuleBasedConfiguration(project);
    if (project.getBasePath() != null) myWorkingDirectory = project.getBasePath();
  }

  @NotNull
  protected abstract RunningState newRunningState(@NotNull ExecutionEnvironment env, @Nullable Module module) throws ExecutionException;

  @Override
  public @NotNull RunningState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) throws ExecutionException {
    return newRunningState(environment, getModule());
  }

  public @Nullable Module getModule() { return myConfigurationModule.getModule(); }

  public void setModule(@Nullable Module module) { myConfigurationModule.setModule(module); }

  /** The module part of the configuration. */
  public @NotNull GoModuleBasedConfiguration getConfigurationModule() { return myConfigurationModule; }

  private @Nullable String myDefaultTargetName;

  /** The run target the configuration runs on; null for this machine. */
  public @Nullable String getDefaultTargetName() { return myDefaultTargetName; }

  public void setDefaultTargetName(@Nullable String targetName) { myDefaultTargetName = targetName; }

  public @NotNull String getWorkingDirectory() { return myWorkingDirectory; }

  public void setWorkingDirectory(@NotNull String workingDirectory) { myWorkingDirectory = workingDirectory; }

  /** The working directory as a file URL. */
  public @NotNull String getWorkingDirectoryUrl() { return com.intellij.openapi.vfs.VfsUtilCore.pathToUrl(myWorkingDirectory); }

  /** The go tool's own flags, as typed. */
  public @NotNull String getGoToolParams() { return myGoParams; }

  public void setGoParams(@NotNull String goParams) { myGoParams = goParams; }

  /** The program's (or the test binary's) arguments, as typed. */
  public @NotNull String getParams() { return myParams; }

  public void setParams(@NotNull String params) { myParams = params; }

  public @NotNull Map<String, String> getCustomEnvironment() { return myCustomEnvironment; }

  /** Whether the program also gets this process's environment (the custom entries win). */
  public boolean isPassParentEnvironment() { return myPassParentEnvironment; }

  public void setPassParentEnvironment(boolean passParentEnvironment) { myPassParentEnvironment = passParentEnvironment; }

  public void setCustomEnvironment(@NotNull Map<String, String> environment) {
    myCustomEnvironment.clear();
    myCustomEnvironment.putAll(environment);
  }

  @Override
  public GoRunConfigurationBase<RunningState> clone() {
    @SuppressWarnings("unchecked")
    GoRunConfigurationBase<RunningState> copy = (GoRunConfigurationBase<RunningState>)super.clone();
    copy.myCustomEnvironment = new LinkedHashMap<>(myCustomEnvironment);
    copy.myConfigurationModule = new GoModuleBasedConfiguration(getProject());
    copy.myConfigurationModule.setModule(getModule());
    return copy;
  }
}
