/*
 * Keeps per-module Go library settings, persisted under the "GoLibraries" state name and starting
 * from an empty GoLibrariesState. Change notifications go only to the project that owns the
 * module.
 */
package com.selradex.project;

import com.intellij.openapi.components.State;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

@State(name = "GoLibraries")
public final class GoModuleLibrariesService extends GoLibrariesService<GoLibrariesState> {
  @NotNull private final Module myModule;

  public static GoModuleLibrariesService getInstance(@NotNull Module module) {
    return module.getService(GoModuleLibrariesService.class);
  }

  public GoModuleLibrariesService(@NotNull Module module) {
    super(new GoLibrariesState());
    myModule = module;
  }

  @Override
  protected Project @NotNull [] getProjectsToNotify() {
    return new Project[]{myModule.getProject()};
  }
}
