/*
 * Runs the tidy fix for a selected go.mod. It finds the Go module or workspace holding the file
 * and passes it to the shared sync-dependency fix, together with the TIDY action and its display
 * name.
 */
package com.selradex.vgo.actions;

import com.selradex.vgo.mod.quickfix.VgoSyncDependencyFix;
import com.selradex.vgo.project.VgoModuleOrWorkspace;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

final class VgoTidyAction extends VgoSyncActionBase {
  @Override
  void actionPerformed(@NotNull Project project, @NotNull Module module, @NotNull VirtualFile file) {
    VgoModuleOrWorkspace vgoModule = VgoModulesRegistry.getInstance(project).findVgoModuleOrWorkspace(module, file);
    // A go.mod that the registry does not know is skipped.
    if (vgoModule == null) return;
    VgoSyncDependencyFix.Action fixAction = VgoSyncDependencyFix.Action.TIDY;
    VgoSyncDependencyFix.applyFix(project, module, vgoModule, fixAction.getPresentableName(project, vgoModule), fixAction);
  }

  @Override
  boolean isAvailable(@NotNull VirtualFile file) {
    // Only a go.mod with a parent directory qualifies.
    return file.getParent() != null; // the containing directory exists
  }
}
