// Stand-in for the host platform: only what this project calls.
package com.intellij.platform;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;

/** Sets up a project opened from a folder; {@code moduleRef} holds the folder's module, or is set by the configurator. */
public interface DirectoryProjectConfigurator {
  default boolean isEdtRequired() {
    return true;
  }

  void configureProject(Project project, VirtualFile baseDir, Ref<Module> moduleRef, boolean isProjectCreatedWithWizard);
}
