package com.selradex.generate;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.codeInsight.actions.CodeInsightAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.execution.testing.GoTestFramework;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.util.GoUtil;

import org.jetbrains.annotations.NotNull;

/**
 * A Generate action of a test framework: in a test file the framework runs, or on a function of a source file, its
 * handler writes a test function skeleton into the test file.
 */
public abstract class GoGenerateTestActionBase extends CodeInsightAction {
  private final GoTestFramework myFramework;
  private final CodeInsightActionHandler myHandler;

  protected GoGenerateTestActionBase(@NotNull GoTestFramework framework, @NotNull CodeInsightActionHandler handler) {
    myFramework = framework;
    myHandler = handler;
  }

  @Override
  protected @NotNull CodeInsightActionHandler getHandler() { return myHandler; }

  @Override
  protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile psiFile) {
    if (!(psiFile instanceof GoFile) || !myFramework.isAvailable(GoUtil.module(psiFile))) return false;
    if (GoTestFinder.isTestFile(psiFile)) return myFramework.isAvailableOnFile(psiFile);
    return findFunctionAtCaret(editor, psiFile) != null;
  }

  /** The function or method declaration the caret is in, if any. */
  public static GoFunctionOrMethodDeclaration findFunctionAtCaret(@NotNull Editor editor, @NotNull PsiFile file) {
    int offset = editor.getCaretModel().getOffset();
    GoFunctionOrMethodDeclaration function =
      PsiTreeUtil.getParentOfType(file.findElementAt(offset), GoFunctionOrMethodDeclaration.class, false);
    // a caret at the end of the declaration is still on it
    if (function == null && offset > 0) {
      function = PsiTreeUtil.getParentOfType(file.findElementAt(offset - 1), GoFunctionOrMethodDeclaration.class, false);
    }
    return function;
  }
}
