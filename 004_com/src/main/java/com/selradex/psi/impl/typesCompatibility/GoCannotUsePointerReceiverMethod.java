package com.selradex.psi.impl.typesCompatibility;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The method is declared on the pointer type, so the value type does not have it in its method set. */
public class GoCannotUsePointerReceiverMethod extends GoDoesNotImplementInterface {
  private final @NotNull GoMethodDeclaration myMethod;

  public GoCannotUsePointerReceiverMethod(@Nullable GoType interfaceType, @Nullable GoType type, @NotNull GoMethodDeclaration method) {
    super(interfaceType, type);
    myMethod = method;
  }

  public @NotNull GoMethodDeclaration getMethod() {
    return myMethod;
  }
}
