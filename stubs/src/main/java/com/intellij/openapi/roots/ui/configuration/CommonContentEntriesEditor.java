// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.options.Configurable;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import java.util.List;

/** The page that edits a module's content roots and the kinds of source roots it may mark. */
public class CommonContentEntriesEditor implements Configurable {
  private final String moduleName;
  private final ModuleConfigurationState state;
  private final boolean canMarkSourceRoots;
  private final List<JpsModuleSourceRootType<?>> rootTypes;

  public CommonContentEntriesEditor(String moduleName, ModuleConfigurationState state, boolean canMarkSourceRoots,
                                    JpsModuleSourceRootType<?>... rootTypes) {
    this.moduleName = moduleName;
    this.state = state;
    this.canMarkSourceRoots = canMarkSourceRoots;
    this.rootTypes = List.of(rootTypes);
  }

  public String getModuleName() { return moduleName; }

  public ModuleConfigurationState getState() { return state; }

  public boolean canMarkSourceRoots() { return canMarkSourceRoots; }

  public List<JpsModuleSourceRootType<?>> getRootTypes() { return rootTypes; }

  @Override public String getDisplayName() { return moduleName; }
}
