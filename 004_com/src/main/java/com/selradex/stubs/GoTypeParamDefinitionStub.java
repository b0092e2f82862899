package com.selradex.stubs;

import com.selradex.psi.GoTypeParamDefinition;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a type parameter: its name; a type parameter is never exported nor deprecated. */
public class GoTypeParamDefinitionStub extends GoNamedStub<GoTypeParamDefinition> {
  public GoTypeParamDefinitionStub(StubElement parent, IStubElementType elementType, @Nullable String name) {
    super(parent, elementType, name, false, false);
  }
}
