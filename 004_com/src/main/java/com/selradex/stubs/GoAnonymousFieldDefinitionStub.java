package com.selradex.stubs;

import com.selradex.psi.GoAnonymousFieldDefinition;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a AnonymousFieldDefinition: its name and whether it is exported or deprecated. */
public class GoAnonymousFieldDefinitionStub extends GoNamedStub<GoAnonymousFieldDefinition> {
  public GoAnonymousFieldDefinitionStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated) {
    super(parent, elementType, name, isPublic, isDeprecated);
  }
}
