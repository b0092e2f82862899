package com.selradex.psi.impl.typesCompatibility;

/** The types do not fit; subclasses say why. */
public class GoTypesNotCompatible extends GoTypeCheckResult {
  @Override
  public String toString() {
    return getClass().getSimpleName();
  }
}
