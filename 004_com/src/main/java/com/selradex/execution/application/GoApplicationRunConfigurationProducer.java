package com.selradex.execution.application;

import com.intellij.execution.actions.ConfigurationContext;
import com.intellij.execution.actions.LazyRunConfigurationProducer;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.selradex.execution.GoBuildingRunConfiguration;
import com.selradex.psi.GoFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** From a file of package main with a func main: a configuration that builds and runs that file. */
public final class GoApplicationRunConfigurationProducer extends LazyRunConfigurationProducer<GoApplicationConfiguration> {
  @Override
  public @NotNull ConfigurationFactory getConfigurationFactory() {
    return GoApplicationRunConfigurationType.getInstance().getFactory();
  }

  @Override
  protected boolean setupConfigurationFromContext(@NotNull GoApplicationConfiguration configuration,
                                                  @NotNull ConfigurationContext context,
                                                  @NotNull Ref<PsiElement> sourceElement) {
    VirtualFile file = mainFile(context.getPsiLocation());
    if (file == null) return false;
    configuration.setKind(GoBuildingRunConfiguration.Kind.FILE);
    configuration.setFilePaths(List.of(file.getPath()));
    VirtualFile directory = file.getParent();
    if (directory != null) configuration.setWorkingDirectory(directory.getPath());
    configuration.setModule(context.getModule());
    configuration.setName("go build " + file.getName());
    sourceElement.set(context.getPsiLocation().getContainingFile());
    com.selradex.execution.extension.GoRunConfigurationExtension.extendCreatedConfigurations(configuration, context.getLocation());
    return true;
  }

  @Override
  public boolean isConfigurationFromContext(@NotNull GoApplicationConfiguration configuration, @NotNull ConfigurationContext context) {
    VirtualFile file = mainFile(context.getPsiLocation());
    return file != null && configuration.getKind() == GoBuildingRunConfiguration.Kind.FILE &&
           configuration.getFilePaths().equals(List.of(file.getPath()));
  }

  /** The file of the element when it is a main file that is not a test file. */
  private static @Nullable VirtualFile mainFile(@Nullable PsiElement element) {
    PsiFile psiFile = element != null ? element.getContainingFile() : null;
    if (!(psiFile instanceof GoFile goFile) || !goFile.hasMainFunction()) return null;
    VirtualFile file = psiFile.getViewProvider().getVirtualFile();
    return file.getName().endsWith("_test.go") ? null : file;
  }
}
