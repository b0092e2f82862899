package com.selradex.dataflow;

import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoUnaryExpr;
import com.selradex.psi.GoVarDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;

import java.util.LinkedHashSet;
import java.util.Set;

/** Data-flow facts about Go code that the flow of one function cannot see. */
public final class GoDataFlowUtil {
  private GoDataFlowUtil() {
  }

  /**
   * Whether both elements lie in the same function body: the nearest enclosing function literal or declaration is the
   * same one (none for both counts as the same).
   */
  public static boolean isInSameFunctionBlock(@NotNull PsiElement first, @NotNull PsiElement second) {
    return PsiTreeUtil.getParentOfType(first, com.selradex.psi.GoFunctionLit.class, com.selradex.psi.GoFunctionOrMethodDeclaration.class) ==
           PsiTreeUtil.getParentOfType(second, com.selradex.psi.GoFunctionLit.class, com.selradex.psi.GoFunctionOrMethodDeclaration.class);
  }

  /**
   * The variables, parameters and receivers declared outside the function literal that it may change: assigns,
   * increments or decrements, or takes the address of. When the literal runs is not known, so their values become
   * unpredictable for the enclosing function.
   */
  @NotNull
  public static Set<GoNamedElement> findUnpredictableVars(@NotNull GoFunctionLit function) {
    Set<GoNamedElement> result = new LinkedHashSet<>();
    for (GoReferenceExpression ref : PsiTreeUtil.findChildrenOfType(function, GoReferenceExpression.class)) {
      if (ref.getQualifier() != null || !isWritten(ref)) continue;
      PsiElement resolved = ref.resolve();
      if ((resolved instanceof GoVarDefinition || resolved instanceof GoParamDefinition || resolved instanceof GoReceiver) &&
          !PsiTreeUtil.isAncestor(function, resolved, true)) {
        result.add((GoNamedElement)resolved);
      }
    }
    return result;
  }

  private static boolean isWritten(@NotNull GoReferenceExpression ref) {
    PsiElement parent = ref.getParent();
    if (parent instanceof GoUnaryExpr unary) return unary.getBitAnd() != null;
    if (parent instanceof GoIncDecStatement) return true;
    GoAssignmentStatement assignment = PsiTreeUtil.getParentOfType(ref, GoAssignmentStatement.class);
    if (assignment == null) return false;
    for (GoExpression left : assignment.getLeftHandExprList().getExpressionList()) {
      if (left == ref) return true;
    }
    return false;
  }
}
