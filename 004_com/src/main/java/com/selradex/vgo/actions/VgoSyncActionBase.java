/*
 * Shared plumbing for the go.mod actions. update hides the action unless the project has
 * integration enabled, the selected file is named go.mod and the subclass's isAvailable accepts
 * it. actionPerformed resolves the project, the file and its owning module, then hands them to the
 * three-argument overload that each subclass implements.
 */
package com.selradex.vgo.actions;

import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

abstract class VgoSyncActionBase extends DumbAwareAction {
  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    // Any missing piece (no project, no selected file, a file outside every module) silently ends
    // the action.
    if (project == null) return;
    VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
    if (file == null) return;
    Module module = ModuleUtilCore.findModuleForFile(file, project);
    if (module == null) return;
    actionPerformed(project, module, file);
  }

  abstract void actionPerformed(@NotNull Project project, @NotNull Module module, @NotNull VirtualFile file);

  @Override
  public @NotNull ActionUpdateThread getActionUpdateThread() {
    // The platform calls update on a background thread, so update may read settings and file data
    // but must not touch UI state.
    return ActionUpdateThread.BGT;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    Project project = e.getProject();
    if (project != null) {
      VgoProjectSettings settings = VgoProjectSettings.getInstance(project);
      if (settings.isIntegrationEnabled()) {
        VirtualFile file = e.getData(CommonDataKeys.VIRTUAL_FILE);
        // Returning here leaves the presentation as the platform set it, so the action stays
        // enabled and visible.
        if (file != null && "go.mod".equals(file.getName()) && isAvailable(file)) {
          return;
        }
      }
    }
    e.getPresentation().setEnabledAndVisible(false);
  }

  abstract boolean isAvailable(@NotNull VirtualFile file);
}
