// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.PsiFileImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IStubFileElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StubTreeBuilder {
  private StubTreeBuilder() {
  }

  /** The stub tree of a file whose root type has stubs, built by that type's stub builder; null for other files. */
  public static @Nullable StubElement<?> buildStub(@NotNull PsiFile file) {
    IElementType type = file instanceof PsiFileImpl impl ? impl.getElementTypeForStubBuilder() : null;
    if (!(type instanceof IStubFileElementType<?> stubType)) return null;
    return stubType.getBuilder().buildStubTree(file);
  }
}
