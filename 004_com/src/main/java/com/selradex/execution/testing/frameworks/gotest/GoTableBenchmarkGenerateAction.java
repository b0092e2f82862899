/*
 * Defines an editor generate action that uses the gobench framework and a handler set up for the
 * benchmark function type. The constructor fills the template presentation from localized
 * messages. isValidForFile first checks the Go SDK of the file's module and only then defers to
 * the base class's validity check.
 */
package com.selradex.execution.testing.frameworks.gotest;

import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.execution.testing.frameworks.gobench.GobenchFramework;
import com.selradex.generate.GoGenerateTestActionBase;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class GoTableBenchmarkGenerateAction extends GoGenerateTestActionBase {
  public GoTableBenchmarkGenerateAction() {
    // Unlike the gotest actions, this one passes the gobench framework instance, paired with the
    // BENCHMARK function type and the name string that the handler receives.
    super(GobenchFramework.INSTANCE, new GoGenerateTestActionHandler(GoTestFunctionType.BENCHMARK, "Go Table Benchmark.go"));
    Presentation presentation = getTemplatePresentation();
    presentation.setText(GoBundle.message("go.test.generate.table.benchmark.text"));
    presentation.setDescription(GoBundle.message("go.test.generate.table.benchmark.description"));
  }

  @Override
  protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // This runs before the base check, so the action is refused outright when the module's SDK
    // reports no sub-test support, whatever the base would decide.
    if (!GoSdkService.getInstance(project).getSdk(GoUtil.module(psiFile)).supportsSubTests()) return false;
    return super.isValidForFile(project, editor, psiFile);
  }
}
