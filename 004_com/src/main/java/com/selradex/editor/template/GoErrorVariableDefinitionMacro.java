package com.selradex.editor.template;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.macro.MacroBase;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Live template macro giving the left side that receives the results of the call at the template start, with the
 * error result named "err" and the others blank, e.g. "_, err".
 */
public final class GoErrorVariableDefinitionMacro extends MacroBase {
  public GoErrorVariableDefinitionMacro() {
    super("goErrorVariableDefinition", "goErrorVariableDefinition()");
  }

  @Override
  protected @Nullable Result calculateResult(Expression @NotNull [] params, ExpressionContext context, boolean quick) {
    PsiElement element = context.getPsiElementAtStartOffset();
    GoCallExpr call = PsiTreeUtil.getParentOfType(element, GoCallExpr.class);
    Pair<Integer, Integer> countAndIndex = call != null ? getResultsCountAndErrorIndex(call) : null;
    if (countAndIndex == null) return null;
    List<String> names = new ArrayList<>();
    for (int i = 0; i < countAndIndex.first; i++) names.add(i == countAndIndex.second ? "err" : "_");
    return new TextResult(String.join(", ", names));
  }

  @Override
  public boolean isAcceptableInContext(TemplateContextType context) {
    return context instanceof GoLiveTemplateContextType;
  }

  /**
   * The number of results of the call and the index of its error result (the last one that is an error); null when
   * the expression is not a call with an error among its results.
   */
  public static @Nullable Pair<Integer, Integer> getResultsCountAndErrorIndex(@NotNull GoExpression expression) {
    if (!(expression instanceof GoCallExpr)) return null;
    List<GoType> types = GoTypeUtil.getListOfTypesFromTypeList(expression.getGoType(null));
    int errorIndex = -1;
    for (int i = 0; i < types.size(); i++) {
      if (GoTypeUtil.isError(types.get(i), expression)) errorIndex = i;
    }
    return errorIndex < 0 ? null : Pair.create(types.size(), errorIndex);
  }
}
