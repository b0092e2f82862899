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

  private com.selradex.psi.impl.expectedTypes.GoExpectedType myExpectedType;

  /** The expected type the check failed against, when the type was checked against several. */
  public @org.jetbrains.annotations.Nullable com.selradex.psi.impl.expectedTypes.GoExpectedType getExpectedType() {
    return myExpectedType;
  }

  public void setExpectedType(@org.jetbrains.annotations.Nullable com.selradex.psi.impl.expectedTypes.GoExpectedType expectedType) {
    myExpectedType = expectedType;
  }
}
