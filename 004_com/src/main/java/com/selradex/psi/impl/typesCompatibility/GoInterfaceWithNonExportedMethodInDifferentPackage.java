package com.selradex.psi.impl.typesCompatibility;

import com.selradex.psi.GoType;
import org.jetbrains.annotations.Nullable;

/** The interface asks for an unexported method and is declared in another package than the type, so no type there can implement it. */
public class GoInterfaceWithNonExportedMethodInDifferentPackage extends GoDoesNotImplementInterface {
  public GoInterfaceWithNonExportedMethodInDifferentPackage(@Nullable GoType interfaceType, @Nullable GoType type) {
    super(interfaceType, type);
  }
}
