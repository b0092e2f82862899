/*
 * Expands to a search path that puts Go tool folders first: the bin folder of the Go SDK for the
 * context's module, then the GOPATH bin folders from GoSdkUtil, then the PATH of the running
 * process, all joined with the platform path separator.
 */
package com.selradex.macros;

import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.ide.macro.Macro;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * $GoBinDirs$: a PATH where the Go tools come first: the SDK's bin folder, then the GOPATH bin folders, then the
 * PATH of this process.
 */
public final class GoBinDirsMacro extends Macro {
  @Override
  public @NotNull String getName() {
    return "GoBinDirs";
  }

  @Override
  public @NotNull String getDescription() {
    return "The Go SDK and GOPATH bin folders, then PATH";
  }

  @Override
  public @Nullable String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // Without a project in the context the macro has no value and returns null.
    if (project == null) return null;
    Module module = GoMacroUtil.module(project, dataContext);
    // A LinkedHashSet keeps the order in which folders are added, so the SDK bin stays first, and
    // a folder that shows up twice is kept only at its first place.
    Set<String> dirs = new LinkedHashSet<>();
    VirtualFile sdkRoot = GoSdkService.getInstance(project).getSdk(module).getSdkRoot();
    VirtualFile sdkBin = sdkRoot != null ? sdkRoot.findChild("bin") : null;
    if (sdkBin != null) dirs.add(sdkBin.getPath());
    for (VirtualFile bin : GoSdkUtil.getGoPathBins(project, module, false)) dirs.add(bin.getPath());
    String path = System.getenv("PATH");
    // The whole PATH is added as one entry, keeping its own order; an unset or empty PATH adds
    // nothing and leaves no trailing separator.
    if (path != null && !path.isEmpty()) dirs.add(path);
    // For example, an SDK bin "/sdk/bin", one GOPATH bin "/gp/bin" and PATH "/usr/bin" give
    // "/sdk/bin:/gp/bin:/usr/bin" on a system whose separator is ':'.
    return String.join(File.pathSeparator, dirs);
  }
}
