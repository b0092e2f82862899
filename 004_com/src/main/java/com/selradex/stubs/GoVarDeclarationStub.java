/*
 * Gives a var declaration a node in the stub tree with no stored data; StubBase keeps only the
 * parent and element type.
 */
package com.selradex.stubs;

import com.selradex.psi.GoVarDeclaration;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a var declaration. */
public class GoVarDeclarationStub extends StubBase<GoVarDeclaration> {
  /**
   * Nothing beyond the base fields is set.
   */
  public GoVarDeclarationStub(StubElement parent, IStubElementType elementType) {
    super(parent, elementType);
  }
}
