/*
 * Expands to the GOPATH that GoSdkUtil.retrieveGoPath reports for the project and for the module
 * of the context's file.
 */
package com.selradex.macros;

import com.selradex.sdk.GoSdkUtil;
import com.intellij.ide.macro.Macro;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** $GOPATH$: the GOPATH of the context's module, its folders joined by the path separator. */
public final class GoPathMacro extends Macro {
  @Override
  public @NotNull String getName() {
    return "GOPATH";
  }

  @Override
  public @NotNull String getDescription() {
    return "The GOPATH";
  }

  @Override
  public @Nullable String expand(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    // The module is null when the context has no file and is passed on as it is; without a project
    // the macro returns null.
    return project != null ? GoSdkUtil.retrieveGoPath(project, GoMacroUtil.module(project, dataContext)) : null;
  }
}
