// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** Builds a stub tree from the PSI: a stub for each node whose type is a stub element type. */
public class DefaultStubBuilder implements StubBuilder {
  @Override
  public StubElement buildStubTree(@NotNull PsiFile file) {
    StubElement root = createStubForFile(file);
    buildStubTreeFor(file.getNode(), root);
    return root;
  }

  protected @NotNull StubElement createStubForFile(@NotNull PsiFile file) {
    return new PsiFileStubImpl<>(file);
  }

  @SuppressWarnings("unchecked")
  protected void buildStubTreeFor(@NotNull ASTNode root, @NotNull StubElement parentStub) {
    for (ASTNode child = root.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      StubElement stub = parentStub;
      IElementType type = child.getElementType();
      if (type instanceof IStubElementType stubType && stubType.shouldCreateStub(child)) {
        PsiElement psi = child.getPsi();
        stub = stubType.createStub(psi, parentStub);
        if (stub instanceof StubBase base) base.setPsi(psi);
      }
      if (!skipChildProcessingWhenBuildingStubs(root, child)) buildStubTreeFor(child, stub);
    }
  }

  @Override
  public boolean skipChildProcessingWhenBuildingStubs(@NotNull ASTNode parent, @NotNull ASTNode node) {
    return false;
  }
}
