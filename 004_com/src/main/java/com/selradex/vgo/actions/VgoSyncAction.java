/*
 * Handles the sync action on a go.mod file by asking the owning module's status tracker to
 * schedule a dependency update for that single file.
 */
package com.selradex.vgo.actions;

import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.VgoStatusTracker;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

final class VgoSyncAction extends VgoSyncActionBase {
  @Override
  void actionPerformed(@NotNull Project project, @NotNull Module module, @NotNull VirtualFile file) {
    VgoStatusTracker tracker = VgoIntegrationManager.getInstance(project).getTracker(module);
    // A module without a tracker gets no update and no error.
    if (tracker != null) {
      tracker.scheduleUpdatingDependencies(Collections.singletonList(file));
    }
  }

  @Override
  boolean isAvailable(@NotNull VirtualFile file) {
    return true;
  }
}
