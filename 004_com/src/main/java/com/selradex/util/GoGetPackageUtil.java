/*
 * Runs "go install" or "go get" for a package through GoExecutor and refreshes the file system
 * when the command completes. installTool runs with startInBackground off and refreshes the GOPATH
 * bin directories. It takes the install-or-get choice either from the caller or from the SDK.
 * goGetPackage always uses get with startInBackground on and skips the bin refresh. Both paths
 * meet in the private goGetPackage, which silently does nothing when the SDK for the module is
 * invalid.
 */
package com.selradex.util;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.ObjectUtils;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoGetPackageUtil {
  public static void installTool(@NotNull Project project,
                                 @Nullable Module module,
                                 @Nullable String workingDirectory,
                                 @NotNull String importPathWithVersion) {
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
    // The SDK decides whether the install command is preferred over get.
    installTool(project, module, workingDirectory, importPathWithVersion, sdk.prefersInstallOverGet());
  }

  public static void installTool(@NotNull Project project,
                                 @Nullable Module module,
                                 @Nullable String workingDirectory,
                                 @NotNull String importPathWithVersion,
                                 boolean useInstallCommand) {
    goGetPackage(project, module, workingDirectory, importPathWithVersion, false, true, useInstallCommand);
  }

  public static void goGetPackage(@NotNull Project project,
                                  @Nullable Module module,
                                  @Nullable String workingDirectory,
                                  @NotNull String packageImportPath) {
    goGetPackage(project, module, workingDirectory, packageImportPath, true, false, false);
  }

  private static void goGetPackage(@NotNull Project project,
                                   @Nullable Module module,
                                   @Nullable String workingDirectory,
                                   @NotNull @NlsSafe String importPathWithVersion,
                                   boolean startInBackground,
                                   boolean refreshGoBinDirs,
                                   boolean useInstallCommand) {

    GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
    if (!sdk.isValid()) return;

    String packageImportPath = StringUtil.substringBeforeLast(importPathWithVersion, "@");
    String versionQuery = ObjectUtils.notNull(StringUtil.substringAfterLast(importPathWithVersion, "@"), "latest");

    // Install mode pins the version. Get mode drops it and appends "/..." to fetch every package
    // under the path, with -t to include test dependencies.
    String[] args = useInstallCommand
                    ? new String[]{"install", packageImportPath + "@" + versionQuery}
                    : new String[]{"get", "-t", "-v", packageImportPath + "/..."};

    // Wrapped so the command does not become an undoable step.
    CommandProcessor.getInstance().runUndoTransparentAction(() -> {
      @NlsSafe String presentableName = "go " + String.join(" ", args);
      GoExecutor executor = GoExecutor.in(project, module)
        .withPtyEnabled(false)
        .withPresentableName(presentableName)
        .withParameters(args)
        .withPrintingOutputAsStatus()
        .showNotifications(false, true);

      if (workingDirectory != null) {
        executor.withWorkDirectory(workingDirectory);
      }

      // The callback first queues an asynchronous refresh of the virtual file system. For
      // installs, it then refreshes the bin directories, but only if the project and module are
      // not disposed by then.
      executor.executeWithProgress(startInBackground, true, __ -> {
        VirtualFileManager.getInstance().asyncRefresh();
        if (refreshGoBinDirs && !project.isDisposed() && (module == null || !module.isDisposed())) {
          Collection<VirtualFile> binDirs = GoSdkUtil.getGoPathBins(project, module, false);
          // The bin directories are collected outside the write action. Inside it, each one is
          // refreshed synchronously and without recursion.
          WriteAction.run(() -> {
            for (VirtualFile binDir : binDirs) {
              binDir.refresh(false, false);
            }
          });
        }
      });
    });
  }
}
