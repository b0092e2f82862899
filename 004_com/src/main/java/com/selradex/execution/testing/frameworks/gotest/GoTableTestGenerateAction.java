/*
 * Defines an editor generate action for the gotest framework, using a handler set up for the TEST
 * function type. Localized text and description come from the bundle. Availability requires the
 * SDK of the file's module to support sub-tests, and after that it follows the base class's check.
 */
package com.selradex.execution.testing.frameworks.gotest;

import com.selradex.execution.testing.GoTestFunctionType;
import com.selradex.generate.GoGenerateTestActionBase;
import com.selradex.i18n.GoBundle;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class GoTableTestGenerateAction extends GoGenerateTestActionBase {
  public GoTableTestGenerateAction() {
    // The TEST function type and the name string go to the handler, which does the generation for
    // the base action.
    super(GotestFramework.INSTANCE, new GoGenerateTestActionHandler(GoTestFunctionType.TEST, "Go Table Test.go"));
    Presentation presentation = getTemplatePresentation();
    presentation.setText(GoBundle.message("go.test.generate.table.test.text"));
    presentation.setDescription(GoBundle.message("go.test.generate.table.test.description"));
  }

  @Override
  protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    // The SDK capability gate comes first, so the base validity check runs only for modules whose
    // SDK reports sub-test support.
    if (!GoSdkService.getInstance(project).getSdk(GoUtil.module(psiFile)).supportsSubTests()) return false;
    return super.isValidForFile(project, editor, psiFile);
  }
}
