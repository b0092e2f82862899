/*
 * Entry handler for introducing a variable, or a constant when constructed with true. After the
 * file passes the read-only check, it builds an operation from the editor context and the flag and
 * hands it to the inherited performAction.
 */
package com.selradex.refactor.introduce;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.util.CommonRefactoringUtil;

import org.jetbrains.annotations.NotNull;

public class GoIntroduceVariableHandler extends GoIntroduceVariableOrConstBase implements RefactoringActionHandler {
  private final boolean myConstant;

  public GoIntroduceVariableHandler(boolean constant) {
    myConstant = constant;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file, DataContext dataContext) {
    if (!CommonRefactoringUtil.checkReadOnlyStatus(project, file)) return;
    performAction(new GoIntroduceOperation(project, editor, file, myConstant));
  }

  /**
   * The element-array variant does nothing; only the editor path is supported.
   */
  @Override
  public void invoke(@NotNull Project project, PsiElement @NotNull [] elements, DataContext dataContext) {}
}
