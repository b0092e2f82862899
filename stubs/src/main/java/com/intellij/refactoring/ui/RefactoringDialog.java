// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.refactoring.BaseRefactoringProcessor;
import org.jetbrains.annotations.NotNull;

/** The dialog of a refactoring: OK runs its action, which usually runs a refactoring processor. */
public abstract class RefactoringDialog extends DialogWrapper {
  protected RefactoringDialog(@NotNull Project project, boolean canBeParent) {
    super(project, canBeParent);
  }

  protected abstract void doAction();

  protected void invokeRefactoring(@NotNull BaseRefactoringProcessor processor) {
    processor.run();
    close(OK_EXIT_CODE);
  }

  protected String getHelpId() {
    return null;
  }

  @Override
  protected void doOKAction() {
    doAction();
  }
}
