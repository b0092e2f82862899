package com.selradex.stubs;

import com.selradex.psi.GoFieldDefinition;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a FieldDefinition: its name and whether it is exported or deprecated. */
public class GoFieldDefinitionStub extends GoNamedStub<GoFieldDefinition> {
  public GoFieldDefinitionStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated) {
    super(parent, elementType, name, isPublic, isDeprecated);
  }
}
