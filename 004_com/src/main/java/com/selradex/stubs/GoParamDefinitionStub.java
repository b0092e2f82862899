package com.selradex.stubs;

import com.selradex.psi.GoParamDefinition;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a ParamDefinition: its name and whether it is exported or deprecated. */
public class GoParamDefinitionStub extends GoNamedStub<GoParamDefinition> {
  public GoParamDefinitionStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated) {
    super(parent, elementType, name, isPublic, isDeprecated);
  }
}
