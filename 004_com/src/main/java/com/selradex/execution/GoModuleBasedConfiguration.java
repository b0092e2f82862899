package com.selradex.execution;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The module part of a Go run configuration: the project and the IDE module the configuration runs in (none for the whole project). */
public class GoModuleBasedConfiguration {
  private final @NotNull Project myProject;
  private @Nullable Module myModule;

  public GoModuleBasedConfiguration(@NotNull Project project) {
    myProject = project;
  }

  public @NotNull Project getProject() { return myProject; }

  public @Nullable Module getModule() { return myModule; }

  public void setModule(@Nullable Module module) { myModule = module; }
}
