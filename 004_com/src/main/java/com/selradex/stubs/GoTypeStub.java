package com.selradex.stubs;

import com.selradex.psi.GoType;
import com.intellij.psi.stubs.StubBase;
import com.intellij.util.io.StringRef;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.Nullable;

/** The stub of a type: its source text (null for spec, list and struct types). */
public class GoTypeStub extends StubBase<GoType> {
  private final String myText;

  public GoTypeStub(StubElement parent, IStubElementType elementType, @Nullable String value) {
    super(parent, elementType);
    myText = value;
  }

  public GoTypeStub(StubElement parent, IStubElementType elementType, @Nullable StringRef value) {
    this(parent, elementType, StringRef.toString(value));
  }

  @Nullable
  public String getText() {
    return myText;
  }
}
