package com.selradex.stubs;

import com.selradex.psi.GoMethodSpec;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a MethodSpec: its name and whether it is exported or deprecated. */
public class GoMethodSpecStub extends GoNamedStub<GoMethodSpec> {
  public GoMethodSpecStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated) {
    super(parent, elementType, name, isPublic, isDeprecated);
  }
}
