/*
 * Static helpers for Go change-signature work on the program tree, each a chain of null-checked
 * steps that returns null when any step fails. One resolves the function or method that a call
 * expression names, and another uses it to reach that callee's result parameters when a list holds
 * exactly one call. A third picks the named definitions of a parameter list or falls back to its
 * declarations, and a fourth finds the receiver type of a method-expression call.
 */
package com.selradex.refactor.changeSignature;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoChangeSignatureUtil {
  /**
   * Returns result parameters only when the list has exactly one item, since getOnlyItem gives
   * null for zero or several, and that item is a call whose callee resolves to a signature owner
   * with a result; each missing piece short-circuits to null.
   */
  @Nullable
  public static GoParameters getResultParametersFromSingleCall(@NotNull List<GoExpression> expressions) {
    GoExpression singleChildOfType = ContainerUtil.getOnlyItem(expressions);
    GoNamedSignatureOwner methodFromCall = resolveMethodFromCall(singleChildOfType);
    GoSignatureOwner signatureOwner = methodFromCall instanceof GoSignatureOwner ? (GoSignatureOwner)methodFromCall : null;
    GoSignature signature = signatureOwner != null ? signatureOwner.getSignature() : null;
    GoResult result = signature != null ? signature.getResult() : null;
    return result != null ? result.getParameters() : null;
  }

  /**
   * Null unless the callee of a call expression is resolvable and resolves to a
   * GoNamedSignatureOwner; tryCast turns any other resolve target, or a failed resolve, into null.
   */
  @Nullable
  public static GoNamedSignatureOwner resolveMethodFromCall(@Nullable GoExpression call) {
    return call instanceof GoCallExpr && ((GoCallExpr)call).getExpression() instanceof GoResolvable
           ? ObjectUtils.tryCast(((GoResolvable)((GoCallExpr)call).getExpression()).resolve(), GoNamedSignatureOwner.class)
           : null;
  }

  /**
   * Unnamed lists such as (int, string) have no definitions, so their declarations are returned
   * instead; named lists yield one element per name.
   */
  @NotNull
  public static List<? extends PsiElement> getDefinitions(@NotNull GoParameters parameters) {
    List<? extends PsiElement> definitions = parameters.getDefinitionList();
    return definitions.isEmpty() ? parameters.getParameterDeclarationList() : definitions;
  }
  
  /**
   * Only a reference callee with a method-expression qualifier type qualifies; other calls return
   * null.
   */
  @Nullable
  public static GoType getMethodExpressionType(@NotNull GoCallExpr call) {
    GoReferenceExpression refExpr = ObjectUtils.tryCast(call.getExpression(), GoReferenceExpression.class);
    // for a method expression the receiver is the first parameter of the function type
    if (refExpr != null && GoPsiImplUtil.getMethodExpressionQualifierTypeName(refExpr, null) != null) {
      GoType type = refExpr.getGoUnderlyingType(null);
      GoFunctionType functionType = ObjectUtils.tryCast(type, GoFunctionType.class);
      GoSignature signature = functionType != null ? functionType.getSignature() : null;
      // An underlying type that is not a function type, or has no signature, ends here with null.
      if (signature == null) return null;

      List<GoParameterDeclaration> declarationList = signature.getParameters().getParameterDeclarationList();
      // An empty parameter list has no receiver, so the result is null.
      GoParameterDeclaration declaration = ContainerUtil.getFirstItem(declarationList);
      return declaration != null ? declaration.getType() : null;
    }

    return null;
  }
}
