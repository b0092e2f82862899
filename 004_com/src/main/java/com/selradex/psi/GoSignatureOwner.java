package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

/** A function, method, function literal or function type: something with a signature. */
public interface GoSignatureOwner extends GoCompositeElement {
  @Nullable
  GoSignature getSignature();

  /** The result part of the signature; null without one. */
  @Nullable
  default GoResult getResult() {
    GoSignature signature = getSignature();
    return signature != null ? signature.getResult() : null;
  }

  /** The type of the results: one type, a type list for several, null without results. */
  @Nullable
  default GoType getResultType() {
    GoSignature signature = getSignature();
    return signature != null ? com.selradex.psi.impl.GoPsiImplUtil.getResultType(signature) : null;
  }

  /** The body, where the owner has one (a function, a method, a function literal); null otherwise. */
  @Nullable
  default GoBlock getBlockIfExists() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, GoBlock.class);
  }
}
