package com.selradex.stubs;

import com.selradex.psi.GoVarDefinition;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a VarDefinition: its name and whether it is exported or deprecated. */
public class GoVarDefinitionStub extends GoNamedStub<GoVarDefinition> {
  public GoVarDefinitionStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated) {
    super(parent, elementType, name, isPublic, isDeprecated);
  }
}
