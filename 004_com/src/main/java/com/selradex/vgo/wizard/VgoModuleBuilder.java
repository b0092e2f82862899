package com.selradex.vgo.wizard;

import com.selradex.i18n.GoBundle;
import com.selradex.project.GoModuleBuilderBase;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.mod.psi.impl.VgoElementFactory;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.selradex.wizard.GoNewProjectSettings;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the module of a new Go modules project, with its go.mod; and writes the go.mod and go.work files of a Go
 * module: the module line, the go line of the module's SDK and, for go.work, the use directive of the given module
 * paths.
 */
public final class VgoModuleBuilder extends GoModuleBuilderBase<GoNewProjectSettings> {
  private static final Logger LOG = Logger.getInstance(VgoModuleBuilder.class);

  public VgoModuleBuilder(@NotNull VgoProjectGeneratorPeer peer, boolean isCreatingNewProject) {
    super(peer, isCreatingNewProject);
  }

  @Override
  public String getDescription() {
    return GoBundle.message("go.modules.module.builder.description");
  }

  /** The module's folder gets its go.mod, with the go line of the SDK the module was set up with. */
  @Override
  protected void moduleCreated(@NotNull Module module, boolean isProjectCreatedWizard) {
    for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
      try {
        createGoModFile(module, root, PsiManager.getInstance(module.getProject()).findDirectory(root));
      }
      catch (IOException e) {
        LOG.warn("Cannot create go.mod in " + root.getPath(), e);
      }
    }
  }

  /**
   * Creates go.mod in the directory. The module path is the directory's import path under GOPATH when
   * it has one, else the directory's name.
   */
  public static @NotNull VirtualFile createGoModFile(@NotNull Module module,
                                                     @NotNull VirtualFile directory,
                                                     @Nullable PsiDirectory psiDirectory) throws IOException {
    String importPath = psiDirectory != null ? GoSdkUtil.getImportPath(psiDirectory, false) : null;
    String moduleName = importPath != null && !importPath.isEmpty() ? importPath : directory.getName();
    StringBuilder text = new StringBuilder("module ").append(VgoElementFactory.quoteModuleSpecIfNeeded(moduleName)).append('\n');
    appendGoVersion(module, text);
    return createFile(module, directory, "go.mod", text.toString());
  }

  /**
   * Creates go.work in the directory, with a use directive for the given paths (relative to the
   * directory) when there are any.
   */
  public static @NotNull VirtualFile createGoWorkFile(@NotNull Module module,
                                                      @NotNull VirtualFile directory,
                                                      @Nullable Collection<String> modulePaths) throws IOException {
    StringBuilder text = new StringBuilder();
    appendGoVersion(module, text);
    if (modulePaths != null && !modulePaths.isEmpty()) {
      List<String> quoted = modulePaths.stream().map(VgoElementFactory::quoteModuleSpecIfNeeded).toList();
      if (!text.isEmpty()) text.append('\n');
      text.append(VgoElementFactory.createUseDirective(quoted)).append('\n');
    }
    return createFile(module, directory, "go.work", text.toString());
  }

  // the go line is written only when the module's SDK is valid and tells its version
  private static void appendGoVersion(@NotNull Module module, @NotNull StringBuilder text) {
    GoSdk sdk = GoSdkService.getInstance(module.getProject()).getSdk(module);
    if (!sdk.isValid() || sdk.getVersion() == null) return;
    if (!text.isEmpty()) text.append('\n');
    text.append("go ").append(sdk.getMajorVersion()).append('\n');
  }

  private static @NotNull VirtualFile createFile(@NotNull Module module, @NotNull VirtualFile directory,
                                                 @NotNull String name, @NotNull String text) throws IOException {
    VirtualFile file = directory.findChild(name);
    // an existing file is kept as it is
    if (file != null) return file;
    file = directory.createChildData(module, name);
    VfsUtil.saveText(file, text);
    return file;
  }
}
