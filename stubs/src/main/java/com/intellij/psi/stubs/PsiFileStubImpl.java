// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IStubFileElementType;
import org.jetbrains.annotations.NotNull;

/** The root stub of a file. */
public class PsiFileStubImpl<T extends PsiFile> extends StubBase<T> implements PsiFileStub<T> {
  private final IStubFileElementType myType;

  public PsiFileStubImpl(T file) {
    super(null, null);
    if (file != null) setPsi(file);
    IElementType type = file instanceof PsiFileImpl impl ? impl.getElementTypeForStubBuilder() : null;
    myType = type instanceof IStubFileElementType s ? s : null;
  }

  @Override
  public @NotNull IStubFileElementType getType() {
    return myType;
  }

  @Override
  public T getPsi() {
    return super.getPsi();
  }
}
