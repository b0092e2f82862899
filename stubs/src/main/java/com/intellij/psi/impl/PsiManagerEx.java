// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.file.impl.FileManager;
import org.jetbrains.annotations.NotNull;

/** The project's PsiManager with access to its file manager. */
public abstract class PsiManagerEx extends PsiManager {
  public static @NotNull PsiManagerEx getInstanceEx(@NotNull Project project) {
    return (PsiManagerEx)getInstance(project);
  }

  public abstract @NotNull FileManager getFileManager();
}
