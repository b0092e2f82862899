/*
 * Named Go declarations with a signature, plus defaults that derive the signature as seen from a
 * particular use. For a call, method-expression calls take the call's function type, generic
 * callees reached through a GoCallExpr are instantiated with the call's substitution, and anything
 * else gets the declared signature. For a type context, an instantiation is attempted with the
 * declared signature as the fallback.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.generics.GoSubstitution;
import com.selradex.psi.impl.generics.GoTypeInstantiationKt;
import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoNamedSignatureOwner extends GoNamedElement, GoSignatureOwner {
  /** The result type of the signature: void for none, the one type, or the type list "(int, error)"; null without a signature. */
  @Nullable
  default GoType getResultType() {
    GoSignature signature = getSignature();
    return signature != null ? GoPsiImplUtil.getResultType(signature) : null;
  }

  @Nullable
  default GoSignature getSignature(@NotNull GoCallLikeExpr callLikeExpr, @NotNull GoSubstitution typeSubstitution) {
    GoSignature signature = getSignature();
    if (signature == null) {
      return null;
    }

    // For a method-expression call, the signature comes from the call's function type rather than
    // from this declaration.
    if (GoPsiUtil.isMethodExpressionCall(callLikeExpr)) {
      return GoTypeUtil.getSignatureFromFunctionType(callLikeExpr);
    }
    if (callLikeExpr instanceof GoCallExpr) {
      GoCallExpr callExpr = (GoCallExpr)callLikeExpr;
      // Only declarations with type parameters are instantiated; other GoCallExpr callees and
      // other call-like forms fall through to the declared signature.
      if (GoTypeInstantiationKt.hasTypeParameters(this)) {
        return GoTypeInstantiationKt.getInstantiatedSignature(callExpr, this, typeSubstitution,
                                                              GoPsiImplUtil.createContextOnElement(callExpr));
      }
    }

    return signature;
  }

  @Nullable
  default GoSignature getSignature(@NotNull GoType context) {
    GoSignature signature = getSignature();
    if (signature == null) {
      return null;
    }

    ResolveState state = GoPsiImplUtil.createContextOnElement(context);
    // When instantiation against the type context yields null, the declared signature is returned
    // instead.
    GoSignature instantiatedSignature = GoTypeInstantiationKt.getInstantiatedSignature(context, this, state);
    return instantiatedSignature != null ? instantiatedSignature : signature;
  }
}
