/*
 * Stores whether a parameter declaration is variadic as a single flag on its stub, fixed in the
 * constructor and read through isVariadic.
 */
package com.selradex.stubs;

import com.selradex.psi.GoParameterDeclaration;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a parameter declaration: whether it is variadic. */
public class GoParameterDeclarationStub extends StubBase<GoParameterDeclaration> {
  /**
   * Final: the value passed at construction never changes afterwards.
   */
  private final boolean myVariadic;

  public GoParameterDeclarationStub(StubElement parent, IStubElementType elementType, boolean value) {
    super(parent, elementType);
    myVariadic = value;
  }

  public boolean isVariadic() {
    return myVariadic;
  }
}
