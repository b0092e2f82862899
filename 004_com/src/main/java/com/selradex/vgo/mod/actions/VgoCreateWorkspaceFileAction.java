/*
 * Action that creates a "go.work" file in the selected directory. On top of the base checks, it is
 * offered only when the selection has a module whose Go SDK reports support for workspace mode.
 */
package com.selradex.vgo.mod.actions;

import com.selradex.sdk.GoSdkService;
import com.selradex.vgo.wizard.VgoModuleBuilder;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoCreateWorkspaceFileAction extends VgoCreateFileActionBase {

  protected @NotNull String getFileName() {
    return "go.work";
  }

  /**
   * Passes null for the PSI directory whatever it is given, so the builder only receives the
   * module and the virtual directory.
   */
  protected @NotNull VirtualFile tryToCreateVgoVirtualFile(@NotNull Module module,
                                                           @NotNull VirtualFile contentRootVirtualFileDirectory,
                                                           @Nullable PsiDirectory contentRootPsiDirectory) throws IOException {
    VirtualFile file = VgoModuleBuilder.createGoWorkFile(module, contentRootVirtualFileDirectory, null);
    return file;
  }
  
  /**
   * Runs the base checks first, so the selection and the existing-file test still apply. It then
   * returns false when the data context carries no module, and otherwise defers to the SDK's
   * workspace-mode flag.
   */
  protected boolean isAvailable(DataContext dataContext) {
    if (!super.isAvailable(dataContext)) return false;

    Module module = PlatformCoreDataKeys.MODULE.getData(dataContext);
    if (module == null) return false;

    return GoSdkService.getInstance(module.getProject()).getSdk(module).supportsWorkspaceMode();
  }
}
