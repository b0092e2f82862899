/*
 * When a directory opened as a project lies on a Windows UNC path of a WSL distribution,
 * configures the project for that distribution. The GOPATH URLs are fetched on a pooled thread,
 * and the settings are then applied later through invokeLater. Since the configurator does not
 * need the event dispatch thread, configureProject itself may run off it.
 */
package com.selradex.project;

import com.selradex.execution.GoWslUtil;
import com.intellij.execution.wsl.WSLDistribution;
import com.intellij.execution.wsl.WslPath;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.platform.DirectoryProjectConfigurator;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GoWslProjectConfigurator implements DirectoryProjectConfigurator {
  @Override
  public boolean isEdtRequired() {
    return false;
  }

  @Override
  public void configureProject(@NotNull Project project,
                               @NotNull VirtualFile baseDir,
                               @NotNull Ref<Module> moduleRef,
                               boolean isProjectCreatedWithWizard) {
    WSLDistribution wsl = WslPath.getDistributionByWindowsUncPath(baseDir.getPath());
    Module module = moduleRef.get();
    // Without a module, or for a path outside any WSL distribution, nothing is configured.
    if (module == null || wsl == null) return;
    configureProjectInWsl(project, module, wsl);
  }

  public static void configureProjectInWsl(@NotNull Project project, @NotNull Module module, @NotNull WSLDistribution wsl) {
    ApplicationManager.getApplication().executeOnPooledThread(
      () -> {
        // The GOPATH URLs are fetched here on the pooled thread, before the later callback is
        // scheduled.
        List<String> goPathUrls = GoWslUtil.getGoPathUrls(wsl);
        ApplicationManager.getApplication().invokeLater(
          () -> {
            // The project or module may have been closed while the GOPATH was fetched, so settings
            // are applied only if both are still alive.
            if (project.isDisposed() || module.isDisposed()) return;
            // Turns off taking GOPATH from the system environment before setting the library roots
            // to the WSL GOPATH URLs.
            GoProjectLibrariesService.getInstance(project).setUseGoPathFromSystemEnvironment(false);
            GoProjectLibrariesService.getInstance(project).setLibraryRootUrls(goPathUrls);
            // The module's build target becomes the WSL build settings from GoWslUtil.
            GoModuleSettings.getInstance(module).setBuildTargetSettings(GoWslUtil.getWslBuildTargetSettings());
          });
      });
  }
}
