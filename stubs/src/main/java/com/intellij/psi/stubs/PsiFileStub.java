// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IStubFileElementType;
import org.jetbrains.annotations.NotNull;

public interface PsiFileStub<T extends PsiFile> extends StubElement<T> {
  PsiFileStub[] EMPTY_ARRAY = new PsiFileStub[0];

  @NotNull IStubFileElementType getType();

  default PsiFileStub @NotNull [] getStubRoots() {
    return new PsiFileStub[]{this};
  }

  default String getInvalidationReason() {
    return null;
  }
}
