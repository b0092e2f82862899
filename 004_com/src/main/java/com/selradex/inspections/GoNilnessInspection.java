package com.selradex.inspections;

import com.selradex.psi.GoBlock;
import com.selradex.psi.GoConditionalExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

/**
 * The rules the nilness analysis of the data-flow engine shares: which names it tracks (variables, parameters and
 * receivers) and which methods may be called on a nil pointer.
 */
public final class GoNilnessInspection {
  private GoNilnessInspection() {
  }

  /**
   * Whether the method may be called on a nil receiver: it has a pointer receiver and its body compares the receiver
   * with nil ("if r == nil { … }"), so it guards itself. A value receiver is copied from the pointer at the call,
   * which fails for nil; without a method (a call through an interface, or an unresolved one) nothing is known, so
   * nil is not allowed.
   */
  public static boolean allowsNilReceiver(@Nullable GoMethodDeclaration method) {
    GoReceiver receiver = method != null ? method.getReceiver() : null;
    if (receiver == null || !(GoPsiImplUtil.unwrapGoParType(receiver.getType()) instanceof GoPointerType)) return false;
    String name = receiver.getName();
    GoBlock body = method.getBlockIfExists();
    if (name == null || "_".equals(name) || body == null) return false;
    for (GoConditionalExpr comparison : PsiTreeUtil.findChildrenOfType(body, GoConditionalExpr.class)) {
      if (comparison.getEq() == null && comparison.getNotEq() == null) continue;
      if (isReceiverAndNil(comparison.getLeft(), comparison.getRight(), receiver) ||
          isReceiverAndNil(comparison.getRight(), comparison.getLeft(), receiver)) {
        return true;
      }
    }
    return false;
  }

  private static boolean isReceiverAndNil(@Nullable GoExpression receiverSide, @Nullable GoExpression nilSide, GoReceiver receiver) {
    GoExpression reference = GoPsiImplUtil.unwrapParentheses(receiverSide);
    return reference instanceof GoReferenceExpression ref && ref.getQualifier() == null && ref.resolve() == receiver &&
           GoExpressionUtil.isNil(GoPsiImplUtil.unwrapParentheses(nilSide));
  }

  /** The element when it is a variable or a parameter (of a function, a method or a function literal); null otherwise. */
  @Nullable
  public static GoNamedElement tryCastToVariableOrParameterDefinition(@Nullable PsiElement element) {
    return element instanceof GoVarDefinition || element instanceof GoParamDefinition ? (GoNamedElement)element : null;
  }

  /** The element when it is a variable, a parameter or a method's receiver; null otherwise. */
  @Nullable
  public static GoNamedElement tryCastToVariableOrParameterOrReceiverDefinition(@Nullable PsiElement element) {
    return element instanceof GoReceiver receiver ? receiver : tryCastToVariableOrParameterDefinition(element);
  }
}
