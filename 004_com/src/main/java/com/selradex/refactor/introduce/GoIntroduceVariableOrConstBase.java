/*
 * performAction is the entry point a subclass calls with a prepared operation. It picks the
 * expression and records it, its occurrences and the chosen name on the operation, then hands off
 * to introduce. introduce makes every edit inside one write command, so the change undoes as a
 * single step. Afterwards the operation holds the new declaration and the elements that replaced
 * the occurrences.
 */
package com.selradex.refactor.introduce;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoStatement;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.util.GoRefactoringUtil;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringBundle;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Introduces a variable or a constant for an expression: the selected expression, or the innermost one at the caret,
 * gets a name ("x := expr" or "const x = expr") in a statement before the first of its occurrences in the function,
 * and each occurrence is replaced by the name.
 */
public abstract class GoIntroduceVariableOrConstBase {
  protected void performAction(@NotNull GoIntroduceOperation operation) {
    Editor editor = operation.getEditor();
    PsiFile file = operation.getFile();
    SelectionModel selection = editor.getSelectionModel();
    GoExpression expression = selection.hasSelection()
                              ? GoRefactoringUtil.findExpressionInSelection(file, selection.getSelectionStart(), selection.getSelectionEnd())
                              : ContainerUtil.getFirstItem(GoRefactoringUtil.collectExtractableExpressions(
                                file.findElementAt(editor.getCaretModel().getOffset())));
    // The declaration is inserted as a statement, so an expression outside any statement (at
    // package level, for example) is refused with the error hint.
    if (expression == null || PsiTreeUtil.getParentOfType(expression, GoStatement.class) == null) {
      CommonRefactoringUtil.showErrorHint(operation.getProject(), editor, RefactoringBundle.getCannotRefactorMessage(null),
                                          RefactoringBundle.message("introduce.variable.title"), null);
      return;
    }
    operation.setExpression(expression);
    List<PsiElement> occurrences = new ArrayList<>(GoRefactoringUtil.getLocalOccurrences(expression));
    // When the search finds no occurrences, the expression itself is still replaced.
    if (occurrences.isEmpty()) occurrences.add(expression);
    operation.setOccurrences(occurrences);
    PsiElement anchor = GoRefactoringUtil.findLocalAnchor(occurrences);
    // Without an anchor nothing is edited, although the expression and occurrences stay recorded
    // on the operation.
    if (anchor == null) return;
    // The first suggested name is used without asking; "v" is the fallback when there are no
    // suggestions.
    String name = ContainerUtil.getFirstItem(GoNameSuggestionProvider.getSuggestedNames(expression, anchor), "v");
    operation.setName(name);
    WriteCommandAction.runWriteCommandAction(operation.getProject(), () -> introduce(operation, expression, anchor, name));
  }

  private static void introduce(@NotNull GoIntroduceOperation operation, @NotNull GoExpression expression, @NotNull PsiElement anchor,
                                @NotNull String name) {
    Project project = operation.getProject();
    GoStatement declaration = operation.isConstant()
                              ? GoElementFactory.createStatement(project, "const " + name + " = " + expression.getText())
                              : GoElementFactory.createShortVarDeclarationStatement(project, name, expression.getText());
    // the new statement takes the anchor's place; the anchor goes to the next line with the same indentation
    operation.setDeclaration(GoRefactoringUtil.addStatementBefore(anchor, declaration));
    List<PsiElement> replaced = new ArrayList<>();
    // Occurrences that the insertion above left invalid are skipped.
    for (PsiElement occurrence : operation.getOccurrences()) {
      if (occurrence.isValid()) replaced.add(occurrence.replace(GoElementFactory.createReferenceExpression(project, name)));
    }
    // The returned replacement elements are stored instead of the old occurrences, which replace
    // has taken out of the tree.
    operation.setOccurrences(replaced);
  }
}
