package com.selradex.goland;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ui.configuration.CommonContentEntriesEditor;
import com.intellij.openapi.roots.ui.configuration.ModuleConfigurationState;

import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

/**
 * The content-entries editor of a module on the project structure page; the root types it may mark
 * are the ones given (none unless source roots are offered).
 */
final class MyCommonContentEntriesEditor extends CommonContentEntriesEditor {
  MyCommonContentEntriesEditor(Module module, ModuleConfigurationState state, boolean canMarkSourceRoots,
                               JpsModuleSourceRootType<?>... rootTypes) {
    super(module.getName(), state, canMarkSourceRoots, rootTypes);
  }
}
