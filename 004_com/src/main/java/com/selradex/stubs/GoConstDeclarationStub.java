/*
 * Gives a const declaration its own node in the stub tree, carrying no data beyond the parent and
 * element type that EmptyStub keeps.
 */
package com.selradex.stubs;

import com.intellij.psi.stubs.EmptyStub;

import com.selradex.psi.GoConstDeclaration;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a const declaration. */
public class GoConstDeclarationStub extends EmptyStub<GoConstDeclaration> {
  /**
   * Both arguments go straight to EmptyStub; nothing else is recorded.
   */
  public GoConstDeclarationStub(StubElement parent, IStubElementType elementType) {
    super(parent, elementType);
  }
}
