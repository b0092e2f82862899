// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiNamedElement;
import com.intellij.util.io.StringRef;

public abstract class NamedStubBase<T extends PsiNamedElement> extends StubBase<T> implements NamedStub<T> {
  private final String myName;

  protected NamedStubBase(StubElement parent, IStubElementType elementType, StringRef name) {
    this(parent, elementType, StringRef.toString(name));
  }

  protected NamedStubBase(StubElement parent, IStubElementType elementType, String name) {
    super(parent, elementType);
    myName = name;
  }

  @Override
  public String getName() {
    return myName;
  }
}
