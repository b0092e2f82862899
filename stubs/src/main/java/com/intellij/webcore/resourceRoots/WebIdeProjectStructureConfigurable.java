// Stand-in for the host platform: only what this project calls.
package com.intellij.webcore.resourceRoots;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.CommonContentEntriesEditor;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;

/** The project structure page of one module: its content-entries editor, made on first use. */
public abstract class WebIdeProjectStructureConfigurable implements Configurable {
  private final Module module;
  private CommonContentEntriesEditor editor;

  protected WebIdeProjectStructureConfigurable(Module module) {
    this.module = module;
  }

  protected abstract CommonContentEntriesEditor createEditor(Module module, ModuleConfigurationState state);

  /** The editor of the module, made once. */
  public CommonContentEntriesEditor getEditor() {
    if (editor == null) {
      ModuleConfigurationState state = new ModuleConfigurationState() {
        @Override public Project getProject() { return module.getProject(); }
      };
      editor = createEditor(module, state);
    }
    return editor;
  }

  @Override public String getDisplayName() { return module.getName(); }

  @Override public boolean isModified() { return editor != null && editor.isModified(); }

  @Override public void apply() throws ConfigurationException { if (editor != null) editor.apply(); }

  @Override public void reset() { if (editor != null) editor.reset(); }
}
