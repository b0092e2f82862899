package com.selradex.psi;

import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.Nullable;

/** An element that has a Go type: an expression or a named declaration. */
public interface GoTypeOwner extends GoCompositeElement {
  /** The type, worked out in the given context; null when it cannot be told. */
  @Nullable
  GoType getGoType(@Nullable ResolveState context);
}
