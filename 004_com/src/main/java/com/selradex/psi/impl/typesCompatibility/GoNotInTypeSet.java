package com.selradex.psi.impl.typesCompatibility;

import com.selradex.psi.GoType;
import com.selradex.psi.impl.generics.GoTypeSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type is not in the type set of the constraint interface. */
public class GoNotInTypeSet extends GoDoesNotImplementInterface {
  private final @NotNull GoTypeSet myTypeSet;

  public GoNotInTypeSet(@Nullable GoType interfaceType, @Nullable GoType type, @NotNull GoTypeSet typeSet) {
    super(interfaceType, type);
    myTypeSet = typeSet;
  }

  public @NotNull GoTypeSet getTypeSet() {
    return myTypeSet;
  }
}
