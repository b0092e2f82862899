package com.selradex.psi.impl.typesCompatibility;

import com.selradex.psi.GoType;
import org.jetbrains.annotations.Nullable;

/** The type does not implement the interface; subclasses say which part of the method set fails. */
public class GoDoesNotImplementInterface extends GoTypesNotCompatible {
  private final @Nullable GoType myInterfaceType;
  private final @Nullable GoType myType;

  public GoDoesNotImplementInterface(@Nullable GoType interfaceType, @Nullable GoType type) {
    myInterfaceType = interfaceType;
    myType = type;
  }

  public @Nullable GoType getInterfaceType() {
    return myInterfaceType;
  }

  /** The type checked against the interface. */
  public @Nullable GoType getType() {
    return myType;
  }
}
