/*
 * Expands to the path of the root folder of the Go SDK that GoSdkService gives for the module of
 * the context's file, or null when there is no project or the SDK has no root.
 */
package com.selradex.macros;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.ide.macro.Macro;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** $GOROOT$: the home folder of the Go SDK of the context's module (the project's SDK without one). */
public final class GoRootMacro extends Macro {
  @Override
  public @NotNull String getName() {
    return "GOROOT";
  }

  @Override
  public @NotNull String getDescription() {
    return "The Go SDK home (GOROOT)";
  }

  @Override
  public @Nullable String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null) return null;
    // The module is null when the context has no file, and GoSdkService then chooses the SDK from
    // the project alone.
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(GoMacroUtil.module(project, dataContext));
    VirtualFile root = sdk.getSdkRoot();
    // An SDK without a root folder gives null rather than an empty string.
    return root != null ? root.getPath() : null;
  }
}
