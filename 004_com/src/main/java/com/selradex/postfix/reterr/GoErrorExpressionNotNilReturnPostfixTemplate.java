/*
 * Implements the rr postfix template for an error value that stands alone as a statement. The
 * chosen expression is deleted from the document and replaced by a live template that tests it
 * against nil and returns. ERR is fixed to the original expression text. VALUES is computed while
 * the template runs, from the signature of the enclosing function, and reads ERR for the error
 * slots; when ERR has no value, the literal err is used instead.
 */
package com.selradex.postfix.reterr;

import com.selradex.postfix.GoPostfixTemplateExpressionCondition;
import com.selradex.postfix.GoPostfixTemplateProvider;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.codeInsight.template.impl.TemplateImpl;
import com.intellij.codeInsight.template.impl.TextExpression;
import com.intellij.codeInsight.template.postfix.templates.PostfixTemplateWithExpressionSelector;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Checks an error value and returns from the enclosing function when it is not nil: "err.rr" gives
 * "if err != nil { return 0, err }", the other results taking their zero values.
 */
public final class GoErrorExpressionNotNilReturnPostfixTemplate extends PostfixTemplateWithExpressionSelector {
  private static final String VALUES = "VALUES";
  private static final String ERR = "ERR";

  public GoErrorExpressionNotNilReturnPostfixTemplate() {
    super("rr", "rr", "if err != nil { return err }",
          GoPostfixTemplateProvider.findAllExpressions(new GoPostfixTemplateExpressionCondition.GoErrorExpression()), null);
  }

  @Override
  protected void expandForChooseExpression(@NotNull PsiElement expression, @NotNull Editor editor) {
    // Reformatting indents the inserted if-block to match the surrounding code.
    TemplateImpl template = new TemplateImpl("", "if $ERR$ != nil {\nreturn $VALUES$$END$\n}", "");
    template.setToReformat(true);
    template.addVariable(ERR, new TextExpression(expression.getText()), false);
    addReturnValuesVariable(template);
    // The expression is removed first and the template starts at its former start offset, so the
    // if-block takes its place instead of following it.
    int start = expression.getTextRange().getStartOffset();
    editor.getDocument().deleteString(start, expression.getTextRange().getEndOffset());
    editor.getCaretModel().moveToOffset(start);
    TemplateManager.getInstance(expression.getProject()).startTemplate(editor, template);
  }

  /**
   * Adds the VALUES variable: the results of the function around the template, the error ones being the value of
   * the ERR variable and the others their zero values.
   */
  public static void addReturnValuesVariable(@NotNull TemplateImpl template) {
    template.addVariable(VALUES, new ReturnValuesExpression(), false);
  }

  private static final class ReturnValuesExpression extends Expression {
    @Override
    public Result calculateResult(ExpressionContext context) {
      PsiElement element = context.getPsiElementAtStartOffset();
      // The nearest signature owner decides the results, so inside a function literal within a
      // method, the literal's results are used.
      GoSignatureOwner owner = PsiTreeUtil.getParentOfType(element, GoSignatureOwner.class);
      GoSignature signature = owner != null ? owner.getSignature() : null;
      // With no signature, or no results, VALUES is empty and the template gives a bare return.
      if (signature == null) return new TextResult("");
      GoType resultType = GoPsiImplUtil.getResultType(signature);
      if (resultType instanceof GoLightType.LightVoidType) return new TextResult("");
      TextResult err = context.getVariableValue(ERR);
      List<String> values = new ArrayList<>();
      for (GoType type : GoTypeUtil.getListOfTypesFromTypeList(resultType)) {
        // For example, for func() (int, *T, error) with ERR "e", VALUES becomes "0, nil, e".
        values.add(GoTypeUtil.isError(type, owner) ? (err != null ? err.getText() : "err") : zeroValue(type, owner));
      }
      return new TextResult(String.join(", ", values));
    }
  }

  /** The zero value of a type as Go source: false, 0, "", nil, or an empty composite literal. */
  private static @NotNull String zeroValue(@NotNull GoType type, @NotNull PsiElement context) {
    if (GoTypeUtil.isBoolean(type, context)) return "false";
    if (GoTypeUtil.isNumericType(type, context)) return "0";
    if (GoTypeUtil.isString(type, context)) return "\"\"";
    // A type parameter cannot take a literal, so *new(T) yields its zero value; other
    // nil-comparable types get nil, and anything left, such as a struct, gets T{}.
    if (GoTypeUtil.isAllowedComparingToNil(type, context) || GoTypeUtil.isTypeParameter(type, context)) {
      return GoTypeUtil.isTypeParameter(type, context) ? "*new(" + type.getText() + ")" : "nil";
    }
    return type.getText() + "{}";
  }
}
