// Stand-in for the host platform: only what this project calls.
package com.intellij.application.options;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;

/** A project settings page made of one page per module of the project. */
public abstract class ModuleAwareProjectConfigurable<T extends UnnamedConfigurable> implements Configurable {
  private final Project project;
  private final String displayName;
  private final String helpTopic;
  private final Map<Module, T> moduleConfigurables = new LinkedHashMap<>();

  public ModuleAwareProjectConfigurable(Project project, String displayName, String helpTopic) {
    this.project = project;
    this.displayName = displayName;
    this.helpTopic = helpTopic;
  }

  protected abstract T createModuleConfigurable(Module module);

  protected final Project getProject() { return project; }

  /** The page of each module of the project, made once. */
  public Map<Module, T> getModuleConfigurables() {
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      moduleConfigurables.computeIfAbsent(module, this::createModuleConfigurable);
    }
    return moduleConfigurables;
  }

  @Override public String getDisplayName() { return displayName; }

  @Override public String getHelpTopic() { return helpTopic; }

  @Override
  public boolean isModified() {
    for (T c : moduleConfigurables.values()) if (c.isModified()) return true;
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    for (T c : moduleConfigurables.values()) c.apply();
  }

  @Override
  public void reset() {
    for (T c : moduleConfigurables.values()) c.reset();
  }
}
