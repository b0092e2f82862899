package com.selradex.stubs;

import com.selradex.psi.GoImportSpec;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of an import: its alias as the name, and the import path. */
public class GoImportSpecStub extends GoNamedStub<GoImportSpec> {
  private final String myPath;

  public GoImportSpecStub(StubElement parent, IStubElementType elementType, @Nullable String name, boolean isPublic, boolean isDeprecated, @Nullable String path) {
    super(parent, elementType, name, isPublic, isDeprecated);
    myPath = path;
  }

  @Nullable
  public String getPath() {
    return myPath;
  }
}
