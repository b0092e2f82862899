/*
 * Call-like Go expressions expose their callee expression and derive a signature from it: the
 * callee is resolved together with a generic type substitution, and the substituted signature is
 * preferred over the declared one.
 */
package com.selradex.psi;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.intellij.openapi.util.Pair;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoCallLikeExpr extends GoExpression {
  @NotNull
  GoExpression getExpression();

  @Nullable
  default GoSignature resolveSignature() {
    Pair<GoNamedSignatureOwner, GoSubstitution> resolveResult = GoInspectionUtil.resolveCallWithSubstitution(this, null);
    GoNamedSignatureOwner signatureOwner = resolveResult != null ? resolveResult.first : null;
    if (signatureOwner == null) {
      // unresolved callee: fall back to the signature of the called expression's function type
      return GoTypeUtil.getSignatureFromFunctionType(this);
    }

    // chooseNotNull returns its first non-null argument, so the owner's plain declared signature
    // is used only when the substituted one for this call is null.
    return ObjectUtils.chooseNotNull(signatureOwner.getSignature(this, resolveResult.second), signatureOwner.getSignature());
  }
}
