/*
 * Action that creates a "go.mod" file in the selected directory by delegating the actual writing
 * to VgoModuleBuilder.createGoModFile.
 */
package com.selradex.vgo.mod.actions;

import com.selradex.vgo.wizard.VgoModuleBuilder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoCreateModuleFileAction extends VgoCreateFileActionBase {

  protected @NotNull String getFileName() {
    return "go.mod";
  }

  /**
   * Passes both the virtual directory and its PSI directory on to the builder, and returns the
   * file it produces unchanged.
   */
  protected @NotNull VirtualFile tryToCreateVgoVirtualFile(@NotNull Module module,
                                                           @NotNull VirtualFile contentRootVirtualFileDirectory,
                                                           @Nullable PsiDirectory contentRootPsiDirectory) throws IOException {
    VirtualFile file = VgoModuleBuilder.createGoModFile(module, contentRootVirtualFileDirectory, contentRootPsiDirectory);
    return file;
  }
}
