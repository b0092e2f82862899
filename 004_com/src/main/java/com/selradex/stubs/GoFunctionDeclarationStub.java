package com.selradex.stubs;

import com.selradex.psi.GoFunctionDeclaration;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a FunctionDeclaration: its name and whether it is exported or deprecated. */
public class GoFunctionDeclarationStub extends GoNamedStub<GoFunctionDeclaration> {
  public GoFunctionDeclarationStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated) {
    super(parent, elementType, name, isPublic, isDeprecated);
  }
}
