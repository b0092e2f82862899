package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

/** A generic declaration: a type spec or a function. */
public interface GoTypeParametersOwner extends GoCompositeElement {
  @Nullable
  GoTypeParameters getTypeParameters();
}
