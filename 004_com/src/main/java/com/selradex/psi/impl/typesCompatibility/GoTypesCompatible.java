package com.selradex.psi.impl.typesCompatibility;

/** The types fit. */
public class GoTypesCompatible extends GoTypeCheckResult {
  @Override
  public String toString() {
    return "compatible";
  }
}
