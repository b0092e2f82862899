/*
 * Completes a return statement that has fewer values than its function has results. applyFix walks
 * up to the return statement and its nearest signature owner, keeps the existing values' text and
 * appends a zero value for each remaining result type, then replaces the whole statement with one
 * built from that text.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoZeroValue;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * On a return with fewer values than the function has results: keeps the values given and adds the zero value of
 * each missing result after them.
 */
public class GoAddMissingReturnValuesQuickFix implements LocalQuickFix {
  @Override
  public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
    return GoBundle.message("go.fix.add.missing.return.values");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    // Passing false lets the reported element itself be the return statement.
    GoReturnStatement statement = PsiTreeUtil.getParentOfType(element, GoReturnStatement.class, false);
    // the nearest enclosing function, as the check that reported the problem uses
    GoSignatureOwner owner = PsiTreeUtil.getParentOfType(statement, GoSignatureOwner.class);
    if (statement == null || owner == null) return;
    List<GoType> resultTypes = GoTypeUtil.getListOfTypesFromTypeList(owner.getResultType());
    List<GoExpression> expressions = statement.getExpressionList();
    // A return with as many values as results, or more, is left unchanged.
    if (expressions.size() >= resultTypes.size()) return;
    List<String> values = new ArrayList<>();
    for (GoExpression expression : expressions) values.add(expression.getText());
    // Example: with results (int, T, error) and "return 1", the types T and error are filled in
    // after "1".
    for (GoType type : resultTypes.subList(expressions.size(), resultTypes.size())) {
      // An unknown type, or a zero value with no text, falls back to "nil".
      values.add(type != null ? StringUtil.notNullize(GoZeroValue.of(type).getText(), "nil") : "nil");
    }
    statement.replace(GoElementFactory.createReturnStatement(project, String.join(", ", values)));
  }
}
