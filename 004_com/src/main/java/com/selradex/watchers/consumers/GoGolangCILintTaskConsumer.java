/*
 * Describes the golangci-lint file-watcher task. The template starts from the shared Go defaults
 * and adds the program and arguments, and configuring a task also offers, once per project, to
 * install the linter when its binary cannot be found.
 */
package com.selradex.watchers.consumers;

import com.selradex.GoEnvironmentUtil;
import com.selradex.i18n.GoBundle;
import com.intellij.ide.macro.FileDirMacro;
import com.intellij.openapi.project.Project;
import com.intellij.plugins.watcher.model.TaskOptions;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoGolangCILintTaskConsumer extends GoToolTaskConsumer {
  private static final String EXECUTABLE_NAME = GoEnvironmentUtil.getBinaryFileNameForPath("golangci-lint");

  @NotNull
  @Override
  public TaskOptions getOptionsTemplate() {
    TaskOptions options = createDefaultOptions();
    options.setName("golangci-lint");
    options.setDescription(GoBundle.message("go.file.watcher.golangci.description"));
    options.setProgram(EXECUTABLE_NAME);
    // With the macro name wrapped in dollar signs, the watcher expands it, so the lint runs on the
    // changed file's directory with typecheck disabled.
    options.setArguments("run --disable=typecheck $" + new FileDirMacro().getName() + "$");
    return options;
  }

  @Override
  public void additionalConfiguration(@NotNull Project project, @Nullable PsiFile file, @NotNull TaskOptions options) {
    super.additionalConfiguration(project, file, options);
    installGoToolIfNeeded(project, file, EXECUTABLE_NAME, "github.com/golangci/golangci-lint/cmd/golangci-lint");
  }
}
