// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.refactoring.BaseRefactoringProcessor;
import org.jetbrains.annotations.NotNull;

/** The dialog of a refactoring: OK runs its action, which usually runs a refactoring processor. */
public abstract class RefactoringDialog extends DialogWrapper {
  protected final @NotNull Project myProject;

  protected RefactoringDialog(@NotNull Project project, boolean canBeParent) {
    super(project, canBeParent);
    myProject = project;
  }

  private boolean myOpenInEditor;

  protected RefactoringDialog(@NotNull Project project, boolean canBeParent, boolean addOpenInEditorCheckbox) {
    super(project, canBeParent);
    myProject = project;
  }

  /** Whether the result is to be opened in an editor; there is no check box here to turn it on. */
  public boolean isOpenInEditor() {
    return myOpenInEditor;
  }

  /** The refactoring's id for its listeners; none by default. */
  protected String getRefactoringId() {
    return null;
  }

  protected abstract void doAction();

  protected void invokeRefactoring(@NotNull BaseRefactoringProcessor processor) {
    processor.run();
    close(OK_EXIT_CODE);
  }

  protected String getHelpId() {
    return null;
  }

  private String myRefactorButtonText;

  /** The text of the button that runs the refactoring (the OK button). */
  protected void setRefactorButtonText(String text) {
    myRefactorButtonText = text;
  }

  protected boolean hasHelpAction() {
    return true;
  }

  protected boolean hasPreviewButton() {
    return true;
  }

  @Override
  protected void doOKAction() {
    doAction();
  }
}
