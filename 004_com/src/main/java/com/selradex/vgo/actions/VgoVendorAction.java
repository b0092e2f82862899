/*
 * Runs the vendor fix for a selected go.mod, resolving its Go module or workspace the same way as
 * the tidy action.
 */
package com.selradex.vgo.actions;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.mod.quickfix.VgoSyncDependencyFix;
import com.selradex.vgo.project.VgoModuleOrWorkspace;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

final class VgoVendorAction extends VgoSyncActionBase {
  @Override
  void actionPerformed(@NotNull Project project, @NotNull Module module, @NotNull VirtualFile file) {
    VgoModuleOrWorkspace vgoModule = VgoModulesRegistry.getInstance(project).findVgoModuleOrWorkspace(module, file);
    if (vgoModule == null) return;
    // Auto-vendoring is switched on before the fix is applied. VgoExecutorExtension reads this
    // flag and stops adding -mod=readonly to GOFLAGS.
    VgoProjectSettings.getInstance(project).setAutoVendoringMode(true);

    VgoSyncDependencyFix.Action fixAction = VgoSyncDependencyFix.Action.VENDOR;
    VgoSyncDependencyFix.applyFix(project, module, vgoModule, fixAction.getPresentableName(project, vgoModule), fixAction);
  }

  @Override
  boolean isAvailable(@NotNull VirtualFile file) {
    // Only a go.mod with a parent directory qualifies.
    return file.getParent() != null;
  }
}
