package com.selradex.psi.impl.typesCompatibility;

import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** Methods the interface asks for that the type promotes from several embedded fields at the same depth. */
public class GoAmbiguousMethods extends GoDoesNotImplementInterface {
  private final @NotNull List<? extends GoNamedSignatureOwner> myMethods;

  public GoAmbiguousMethods(@Nullable GoType interfaceType, @Nullable GoType type, @NotNull List<? extends GoNamedSignatureOwner> methods) {
    super(interfaceType, type);
    myMethods = methods;
  }

  public @NotNull List<? extends GoNamedSignatureOwner> getMethods() {
    return myMethods;
  }
}
