/*
 * Creates application configurations from an editor location and recognizes them there. A location
 * qualifies when its Go file has a main function and its name does not end in _test.go.
 * runsAsPackage then picks between building the whole directory and building the single file.
 * Setup and matching make that same choice, so a configuration created here is later recognized
 * for the same place.
 */
package com.selradex.execution.application;

import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.selradex.execution.GoBuildingRunConfiguration;
import com.selradex.psi.GoFile;
import com.selradex.util.GoBuildMatcher;
import com.selradex.util.GoTargetSystem;
import com.selradex.vgo.VgoUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** From a file of package main with a func main: a configuration that builds and runs that file, or its package. */
public final class GoApplicationRunConfigurationProducer extends LazyRunConfigurationProducer<GoApplicationConfiguration> {
  @Override
  public @NotNull ConfigurationFactory getConfigurationFactory() {
    return GoApplicationRunConfigurationType.getInstance().getFactory();
  }

  @Override
  protected boolean setupConfigurationFromContext(@NotNull GoApplicationConfiguration configuration,
                                                  @NotNull ConfigurationContext context,
                                                  @NotNull Ref<PsiElement> sourceElement) {
    // Null when the location is not in a runnable main file, and returning false offers no
    // configuration for it.
    VirtualFile file = mainFile(context.getPsiLocation());
    if (file == null) return false;
    VirtualFile directory = file.getParent();
    if (runsAsPackage(context.getPsiLocation().getContainingFile(), context.getModule())) {
      configuration.setKind(GoBuildingRunConfiguration.Kind.DIRECTORY);
      // The directory cannot be null here, since runsAsPackage returns false for a file without a
      // parent.
      configuration.setDirectoryPath(directory.getPath());
    }
    else {
      configuration.setKind(GoBuildingRunConfiguration.Kind.FILE);
      // For example, a lone main.go in its folder yields a configuration that builds just that one
      // path.
      configuration.setFilePaths(List.of(file.getPath()));
    }
    if (directory != null) configuration.setWorkingDirectory(directory.getPath());
    configuration.setModule(context.getModule());
    // The name uses the file name even when the whole directory is built.
    configuration.setName("go build " + file.getName());
    // The containing file, not the element under the caret, is recorded as the configuration's
    // source.
    sourceElement.set(context.getPsiLocation().getContainingFile());
    // Extensions run last, so they see the kind, paths, working directory and module already set.
    com.selradex.execution.extension.GoRunConfigurationExtension.extendCreatedConfigurations(configuration, context.getLocation());
    return true;
  }

  @Override
  public boolean isConfigurationFromContext(@NotNull GoApplicationConfiguration configuration, @NotNull ConfigurationContext context) {
    VirtualFile file = mainFile(context.getPsiLocation());
    if (file == null) return false;
    // Matching repeats the setup's choice, so a configuration counts only with the same kind and
    // exactly the same directory or one-file list.
    if (runsAsPackage(context.getPsiLocation().getContainingFile(), context.getModule())) {
      return configuration.getKind() == GoBuildingRunConfiguration.Kind.DIRECTORY &&
             configuration.getDirectoryPath().equals(file.getParent().getPath());
    }
    return configuration.getKind() == GoBuildingRunConfiguration.Kind.FILE &&
           configuration.getFilePaths().equals(List.of(file.getPath()));
  }

  /**
   * Whether the file, in a module and built for the module's target, has other built files of its package beside it:
   * then its package is run (as go run . would), else the file alone.
   */
  private static boolean runsAsPackage(@NotNull PsiFile file, @Nullable Module module) {
    VirtualFile directory = file.getViewProvider().getVirtualFile().getParent();
    if (directory == null || VgoUtil.findModuleRoot(directory) == null) return false;
    GoBuildMatcher matcher = new GoBuildMatcher(GoTargetSystem.forModule(module));
    // A file the matcher rejects for the module's target system is never run as part of its
    // package.
    if (!matcher.inferMatchingResultForFile(file).matches) return false;
    // Example: main.go beside util.go, both package main and both accepted by the matcher, gives
    // true. Beside only main_test.go, or a file of another package, it gives false.
    for (VirtualFile child : directory.getChildren()) {
      if (child.equals(file.getViewProvider().getVirtualFile()) || !child.getName().endsWith(".go") ||
          child.getName().endsWith("_test.go")) continue;
      PsiFile sibling = file.getManager().findFile(child);
      if (sibling instanceof GoFile goFile && "main".equals(goFile.getPackageName()) &&
          matcher.inferMatchingResultForFile(goFile).matches) return true;
    }
    return false;
  }

  /** The file of the element when it is a main file that is not a test file. */
  private static @Nullable VirtualFile mainFile(@Nullable PsiElement element) {
    PsiFile psiFile = element != null ? element.getContainingFile() : null;
    if (!(psiFile instanceof GoFile goFile) || !goFile.hasMainFunction()) return null;
    VirtualFile file = psiFile.getViewProvider().getVirtualFile();
    return file.getName().endsWith("_test.go") ? null : file;
  }
}
