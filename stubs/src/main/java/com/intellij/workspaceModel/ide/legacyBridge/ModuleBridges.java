// Stand-in for the host platform: only what this project calls.
package com.intellij.workspaceModel.ide.legacyBridge;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.platform.workspace.jps.entities.ModuleEntity;
import com.intellij.platform.workspace.storage.EntityStorage;

/** The IDE module of a module entity: the module of that name of an open project. */
public final class ModuleBridges {
  private ModuleBridges() { }

  public static Module findModule(ModuleEntity entity, EntityStorage storage) {
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      Module module = ModuleManager.getInstance(project).findModuleByName(entity.getName());
      if (module != null) return module;
    }
    return null;
  }
}
