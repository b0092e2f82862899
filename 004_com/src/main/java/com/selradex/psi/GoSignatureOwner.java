package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

/** A function, method, function literal or function type: something with a signature. */
public interface GoSignatureOwner extends GoCompositeElement {
  @Nullable
  GoSignature getSignature();
}
