/*
 * Hands the platform the Go handlers for three refactorings. Introduce variable and introduce
 * constant share one handler class, told apart by its boolean argument, and every call returns a
 * new handler.
 */
package com.selradex.refactor;

import com.selradex.refactor.changeSignature.GoChangeSignatureHandler;
import com.selradex.refactor.introduce.GoIntroduceVariableHandler;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.changeSignature.ChangeSignatureHandler;

/** The refactorings of Go code: introduce variable and constant, and change signature. */
public final class GoRefactoringSupportProvider extends RefactoringSupportProvider {
  @Override
  public RefactoringActionHandler getIntroduceVariableHandler() {
    return new GoIntroduceVariableHandler(false);
  }

  @Override
  public RefactoringActionHandler getIntroduceConstantHandler() {
    // The same handler class as for variables, with its flag set to true.
    return new GoIntroduceVariableHandler(true);
  }

  @Override
  public ChangeSignatureHandler getChangeSignatureHandler() {
    return new GoChangeSignatureHandler();
  }
}
