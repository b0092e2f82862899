package com.selradex.macros;

import com.selradex.util.GoUtil;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The module of a macro's context: the one of the context's file, if any. */
final class GoMacroUtil {
  private GoMacroUtil() { }

  static @Nullable Module module(@NotNull Project project, @NotNull DataContext dataContext) {
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    return file != null ? GoUtil.module(project, file) : null;
  }
}
