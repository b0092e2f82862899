package com.selradex.psi;

import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.Nullable;

/** An element that has a Go type: an expression or a named declaration. */
public interface GoTypeOwner extends GoCompositeElement {
  /** The type, worked out in the given context; null when it cannot be told. */
  @Nullable
  GoType getGoType(@Nullable ResolveState context);

  /** The underlying type of the element's type ("struct{…}" for a variable of a named struct type). */
  @Nullable
  default GoType getGoUnderlyingType(@Nullable ResolveState context) {
    return com.selradex.psi.impl.GoNamedElementImpl.getGoUnderlyingType(this, context);
  }
}
