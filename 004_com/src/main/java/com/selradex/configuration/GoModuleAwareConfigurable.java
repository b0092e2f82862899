/*
 * Project settings page that builds one child page per module each time its component is created.
 * With a single module, the child's component is returned bare; otherwise each child becomes a tab
 * named after its module. isModified, apply and reset walk the same children. disposeUIResources
 * releases the children and forgets them, so state calls made before createComponent see no
 * modules.
 */
package com.selradex.configuration;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.UnnamedConfigurable;
import com.intellij.openapi.project.Project;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;

/**
 * A project settings page made of one page per module: the module's page alone when the project has one module, else
 * a tab per module.
 */
public abstract class GoModuleAwareConfigurable implements Configurable {
  private final Project myProject;
  private final String myDisplayName;
  private final String myHelpTopic;
  /**
   * LinkedHashMap keeps the module order from ModuleManager, which sets the tab order and the
   * order of apply.
   */
  private final Map<Module, UnnamedConfigurable> myModuleConfigurables = new LinkedHashMap<>();

  protected GoModuleAwareConfigurable(@NotNull Project project, @NotNull String displayName, @NotNull String helpTopic) {
    myProject = project;
    myDisplayName = displayName;
    myHelpTopic = helpTopic;
  }

  protected abstract @NotNull UnnamedConfigurable createModuleConfigurable(Module module);

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Override
  public String getHelpTopic() {
    return myHelpTopic;
  }

  @Override
  public JComponent createComponent() {
    // Clearing first drops the children from an earlier build, so a second createComponent does
    // not keep modules from before.
    myModuleConfigurables.clear();
    for (Module module : ModuleManager.getInstance(myProject).getModules()) {
      myModuleConfigurables.put(module, createModuleConfigurable(module));
    }
    // Exactly one module skips the tab pane; zero modules give an empty tabbed pane.
    if (myModuleConfigurables.size() == 1) return myModuleConfigurables.values().iterator().next().createComponent();
    JTabbedPane tabs = new JTabbedPane();
    myModuleConfigurables.forEach((module, configurable) -> tabs.addTab(module.getName(), configurable.createComponent()));
    return tabs;
  }

  @Override
  public boolean isModified() {
    for (UnnamedConfigurable configurable : myModuleConfigurables.values()) {
      if (configurable.isModified()) return true;
    }
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    for (UnnamedConfigurable configurable : myModuleConfigurables.values()) {
      configurable.apply();
    }
  }

  @Override
  public void reset() {
    myModuleConfigurables.values().forEach(UnnamedConfigurable::reset);
  }

  @Override
  public void disposeUIResources() {
    myModuleConfigurables.values().forEach(UnnamedConfigurable::disposeUIResources);
    myModuleConfigurables.clear();
  }
}
