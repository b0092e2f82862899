package com.selradex.stubs;

import com.selradex.psi.GoConstDefinition;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a ConstDefinition: its name and whether it is exported or deprecated. */
public class GoConstDefinitionStub extends GoNamedStub<GoConstDefinition> {
  public GoConstDefinitionStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated) {
    super(parent, elementType, name, isPublic, isDeprecated);
  }
}
