// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.roots.ui.configuration.actions;

import com.intellij.ide.DeleteProvider;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;

/** Removes the modules of the context from their project. */
public class ModuleDeleteProvider implements DeleteProvider {
  private static final ModuleDeleteProvider INSTANCE = new ModuleDeleteProvider();

  public static ModuleDeleteProvider getInstance() { return INSTANCE; }

  @Override
  public boolean canDeleteElement(DataContext dataContext) {
    Module[] modules = LangDataKeys.MODULE_CONTEXT_ARRAY.getData(dataContext);
    return modules != null && modules.length > 0;
  }

  @Override
  public void deleteElement(DataContext dataContext) {
    Module[] modules = LangDataKeys.MODULE_CONTEXT_ARRAY.getData(dataContext);
    if (modules == null) return;
    // Disposes each module at once, without asking, unlike the platform's provider, which asks the
    // user to confirm first.
    for (Module module : modules) ModuleManager.getInstance(module.getProject()).disposeModule(module);
  }
}
