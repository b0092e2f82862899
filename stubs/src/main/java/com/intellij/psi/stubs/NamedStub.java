// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiNamedElement;

public interface NamedStub<T extends PsiNamedElement> extends StubElement<T> {
  String getName();
}
