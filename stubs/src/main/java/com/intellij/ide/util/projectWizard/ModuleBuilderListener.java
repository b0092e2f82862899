// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.module.Module;

/** Told when a module builder has made its module. */
public interface ModuleBuilderListener {
  void moduleCreated(Module module);
}
