package com.selradex.psi.impl.typesCompatibility;

import org.jetbrains.annotations.NotNull;

/**
 * The answer of a type check: {@link GoTypesCompatible}, or a {@link GoTypesNotCompatible} whose subclass
 * tells why, so an inspection can word its message and offer a fitting fix.
 */
public abstract class GoTypeCheckResult {
  /** A plain answer without a reason. */
  public static @NotNull GoTypeCheckResult of(boolean compatible) {
    return compatible ? new GoTypesCompatible() : new GoTypesNotCompatible();
  }

  public boolean isCompatible() {
    return this instanceof GoTypesCompatible;
  }
}
