package com.selradex.psi.impl.typesCompatibility;

import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The type has no method of these names of the interface. */
public class GoMethodsMissing extends GoDoesNotImplementInterface {
  private final @NotNull List<GoMethodSpec> myMethods;

  public GoMethodsMissing(@Nullable GoType interfaceType, @Nullable GoType type, @NotNull List<GoMethodSpec> methods) {
    super(interfaceType, type);
    myMethods = methods;
  }

  public @NotNull List<GoMethodSpec> getMethods() {
    return myMethods;
  }
}
