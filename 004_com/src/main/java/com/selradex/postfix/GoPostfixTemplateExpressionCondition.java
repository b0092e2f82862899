package com.selradex.postfix;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoIndexOrSliceExpr;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStatementsHolder;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.codeInsight.template.postfix.templates.editable.PostfixTemplateExpressionCondition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * What a Go postfix template asks of the expression before the caret. The public conditions are the ones a user's
 * own template may pick, by id.
 */
public abstract class GoPostfixTemplateExpressionCondition implements PostfixTemplateExpressionCondition<PsiElement> {
  public static final Map<String, GoPostfixTemplateExpressionCondition> PUBLIC_CONDITIONS = publicConditions();

  private final String myId;
  private final String myPresentableName;

  protected GoPostfixTemplateExpressionCondition(@NotNull String id, @NotNull String presentableName) {
    myId = id;
    myPresentableName = presentableName;
  }

  private static Map<String, GoPostfixTemplateExpressionCondition> publicConditions() {
    Map<String, GoPostfixTemplateExpressionCondition> map = new LinkedHashMap<>();
    for (GoPostfixTemplateExpressionCondition c : List.of(new GoBoolExpression(), new GoNillableExpression(), new GoStringExpression(),
                                                          new GoSliceExpression())) {
      map.put(c.getId(), c);
    }
    return Map.copyOf(map);
  }

  @Override
  public @NotNull String getId() {
    return myId;
  }

  @Override
  public @NotNull String getPresentableName() {
    return myPresentableName;
  }

  @Override
  public final boolean value(PsiElement element) {
    return element instanceof GoExpression expression && value(expression, expression.getGoType(null));
  }

  protected abstract boolean value(@NotNull GoExpression expression, GoType type);

  @Override
  public boolean equals(Object o) {
    return o != null && o.getClass() == getClass() && myId.equals(((GoPostfixTemplateExpressionCondition)o).myId);
  }

  @Override
  public int hashCode() {
    return myId.hashCode();
  }

  /** An expression of boolean type. */
  public static final class GoBoolExpression extends GoPostfixTemplateExpressionCondition {
    public GoBoolExpression() {
      super("bool", "bool");
    }

    @Override
    protected boolean value(@NotNull GoExpression expression, GoType type) {
      return GoTypeUtil.isBoolean(type, expression);
    }
  }

  /** An expression that may be compared to nil: a pointer, slice, map, channel, function or interface. */
  public static final class GoNillableExpression extends GoPostfixTemplateExpressionCondition {
    public GoNillableExpression() {
      super("nillable", "nillable");
    }

    @Override
    protected boolean value(@NotNull GoExpression expression, GoType type) {
      return type != null && GoTypeUtil.isAllowedComparingToNil(type, expression);
    }
  }

  /** An expression of string type. */
  public static final class GoStringExpression extends GoPostfixTemplateExpressionCondition {
    public GoStringExpression() {
      super("string", "string");
    }

    @Override
    protected boolean value(@NotNull GoExpression expression, GoType type) {
      return GoTypeUtil.isString(type, expression);
    }
  }

  /** An expression of slice type. */
  public static final class GoSliceExpression extends GoPostfixTemplateExpressionCondition {
    public GoSliceExpression() {
      super("slice", "slice");
    }

    @Override
    protected boolean value(@NotNull GoExpression expression, GoType type) {
      return GoTypeUtil.isSlice(type, expression);
    }
  }

  /**
   * A slice that can be assigned to: a variable, a field or an element (not a slice of one), with no call in it, so
   * "xs = append(xs, …)" is valid and reads the same slice it assigns.
   */
  public static final class GoAssignableSlice extends GoPostfixTemplateExpressionCondition {
    public GoAssignableSlice() {
      super("assignableSlice", "assignable slice");
    }

    @Override
    protected boolean value(@NotNull GoExpression expression, GoType type) {
      return (expression instanceof GoReferenceExpression || expression instanceof GoIndexOrSliceExpr index && index.isIndexExpression())
             && PsiTreeUtil.findChildOfType(expression, GoCallExpr.class) == null && GoTypeUtil.isSlice(type, expression);
    }
  }

  /** A call whose results end with, or hold, an error, that is a statement of its own. */
  public static final class GoExpressionWithErrorResult extends GoPostfixTemplateExpressionCondition {
    public GoExpressionWithErrorResult() {
      super("errorResult", "call with error result");
    }

    @Override
    protected boolean value(@NotNull GoExpression expression, GoType type) {
      if (!(expression instanceof GoCallExpr) || !isStatement(expression)) return false;
      for (GoType t : GoTypeUtil.getListOfTypesFromTypeList(type)) {
        if (GoTypeUtil.isError(t, expression)) return true;
      }
      return false;
    }
  }

  /** An error value that is a statement of its own, a variable, a field or an element with no call in it. */
  public static final class GoErrorExpression extends GoPostfixTemplateExpressionCondition {
    public GoErrorExpression() {
      super("error", "error");
    }

    @Override
    protected boolean value(@NotNull GoExpression expression, GoType type) {
      return isStatement(expression) && (expression instanceof GoReferenceExpression || expression instanceof GoIndexOrSliceExpr)
             && PsiTreeUtil.findChildOfType(expression, GoCallExpr.class) == null && GoTypeUtil.isError(type, expression);
    }
  }

  /** An expression that is a statement of its own ("f()" on its line), whose place a template may give a statement. */
  private static boolean isStatement(@NotNull GoExpression expression) {
    return expression.getParent() instanceof GoLeftHandExprList list && list.getExpressionList().size() == 1
           && list.getParent() instanceof GoStatement statement && statement.getParent() instanceof GoStatementsHolder;
  }
}
