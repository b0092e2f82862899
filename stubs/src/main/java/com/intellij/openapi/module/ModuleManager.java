// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The modules of a project: those added to it (a project opened here has none of its own). */
public class ModuleManager {
  private static final Map<Project, ModuleManager> MANAGERS = new WeakHashMap<>();
  private final List<Module> modules = new CopyOnWriteArrayList<>();

  public static synchronized ModuleManager getInstance(Project project) {
    return MANAGERS.computeIfAbsent(project, p -> new ModuleManager());
  }

  public Module[] getModules() { return modules.toArray(new Module[0]); }

  public Module findModuleByName(String name) {
    for (Module m : modules) if (m.getName().equals(name)) return m;
    return null;
  }

  public void addModule(Module module) { modules.add(module); }
}
