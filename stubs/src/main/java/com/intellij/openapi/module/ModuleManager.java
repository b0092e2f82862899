// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.module;

import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.project.Project;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The modules of a project: as the host does when it opens a folder that has no module setup of its own, a project
 * opened on a folder has one module named after the folder with the folder as its content root; others are added.
 */
public class ModuleManager {
  private static final Map<Project, ModuleManager> MANAGERS = new WeakHashMap<>();
  private final List<Module> modules = new CopyOnWriteArrayList<>();

  public static synchronized ModuleManager getInstance(Project project) {
    return MANAGERS.computeIfAbsent(project, p -> {
      ModuleManager manager = new ModuleManager();
      if (!p.isDefault() && p.getBasePath() != null) {
        Path dir = Path.of(p.getBasePath());
        manager.addModule(new ModuleImpl(String.valueOf(dir.getFileName()), p, dir));
      }
      return manager;
    });
  }

  public Module[] getModules() { return modules.toArray(new Module[0]); }

  public Module findModuleByName(String name) {
    for (Module m : modules) if (m.getName().equals(name)) return m;
    return null;
  }

  public void addModule(Module module) { modules.add(module); }

  public void disposeModule(Module module) { modules.remove(module); }

  /** The modules of the project that are not loaded: none is unloaded here. */
  public java.util.Collection<UnloadedModuleDescription> getUnloadedModuleDescriptions() { return List.of(); }

  public UnloadedModuleDescription getUnloadedModuleDescription(String moduleName) {
    for (UnloadedModuleDescription d : getUnloadedModuleDescriptions()) if (d.getName().equals(moduleName)) return d;
    return null;
  }
}
