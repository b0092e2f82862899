package com.selradex.psi.impl.typesCompatibility;

import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type has a method of the interface's name, but with another signature. */
public class GoSignatureDiffers extends GoDoesNotImplementInterface {
  private final @NotNull GoNamedSignatureOwner myInterfaceMethod;
  private final @NotNull GoNamedSignatureOwner myImplementedMethod;

  public GoSignatureDiffers(@Nullable GoType interfaceType, @Nullable GoType type,
                            @NotNull GoNamedSignatureOwner interfaceMethod, @NotNull GoNamedSignatureOwner implementedMethod) {
    super(interfaceType, type);
    myInterfaceMethod = interfaceMethod;
    myImplementedMethod = implementedMethod;
  }

  public @NotNull GoNamedSignatureOwner getInterfaceMethod() {
    return myInterfaceMethod;
  }

  public @NotNull GoNamedSignatureOwner getImplementedMethod() {
    return myImplementedMethod;
  }
}
