/*
 * Supplies the console filter for file-watcher task output. It returns a GoConsoleFilter only when
 * the Go SDK service exists and reports the file's module as a Go module, and null otherwise so no
 * filter is added.
 */
package com.selradex.watchers;

import com.selradex.execution.GoConsoleFilter;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.execution.filters.Filter;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.plugins.watcher.config.BackgroundTaskFilterFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoToolTaskFilterFactory implements BackgroundTaskFilterFactory {
  @Nullable
  @Override
  public Filter createFilter(@NotNull Project project, @NotNull VirtualFile file, @Nullable VirtualFile directory) {
    GoSdkService sdkService = GoSdkService.getInstance(project);
    Module module = GoUtil.module(project, file);
    if (sdkService != null && sdkService.isGoModule(module)) {
      // Only a real directory's URL is passed on; a missing directory or a plain file gives null.
      String dir = directory != null && directory.isDirectory() ? directory.getUrl() : null;
      return new GoConsoleFilter(project, module, dir);
    }
    return null;
  }
}
