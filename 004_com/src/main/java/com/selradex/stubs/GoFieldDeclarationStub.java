package com.selradex.stubs;

import com.selradex.psi.GoFieldDeclaration;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a struct field declaration: the text of its tag. */
public class GoFieldDeclarationStub extends StubBase<GoFieldDeclaration> {
  private final String myTag;

  public GoFieldDeclarationStub(StubElement parent, IStubElementType elementType, @Nullable String value) {
    super(parent, elementType);
    myTag = value;
  }

  @Nullable
  public String getTag() {
    return myTag;
  }
}
