// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.lang.ASTNode;
import com.intellij.lang.FileASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.TreeBackedLighterAST;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.StubBuilder;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** Builds a stub tree by walking the light view of the file's tree. */
public class LightStubBuilder implements StubBuilder {
  @Override
  public StubElement buildStubTree(@NotNull PsiFile file) {
    FileASTNode node = file.getNode();
    LighterAST tree = node.getLighterAST();
    StubElement root = createStubForFile(file, tree);
    buildStubTree(tree, tree.getRoot(), root);
    return root;
  }

  protected @NotNull StubElement createStubForFile(@NotNull PsiFile file, @NotNull LighterAST tree) {
    return new PsiFileStubImpl<>(file);
  }

  @SuppressWarnings("unchecked")
  protected void buildStubTree(@NotNull LighterAST tree, @NotNull LighterASTNode root, @NotNull StubElement rootStub) {
    for (LighterASTNode child : tree.getChildren(root)) {
      StubElement stub = rootStub;
      IElementType type = child.getTokenType();
      // Unlike the platform, which builds stubs from the light tree alone, this stub unwraps each
      // node to its AST node, binds new stubs to PSI and also builds plain stub types from PSI.
      ASTNode astNode = TreeBackedLighterAST.unwrap(child);
      if (type instanceof ILightStubElementType lightType && lightType.shouldCreateStub(tree, child, rootStub)) {
        stub = lightType.createStub(tree, child, rootStub);
        if (stub instanceof StubBase base) base.setPsi(astNode.getPsi());
      }
      else if (type instanceof IStubElementType stubType && !(type instanceof ILightStubElementType) && stubType.shouldCreateStub(astNode)) {
        PsiElement psi = astNode.getPsi();
        stub = stubType.createStub(psi, rootStub);
        if (stub instanceof StubBase base) base.setPsi(psi);
      }
      if (!skipChildProcessingWhenBuildingStubs(tree, root, child)) buildStubTree(tree, child, stub);
    }
  }

  protected boolean skipChildProcessingWhenBuildingStubs(@NotNull LighterAST tree, @NotNull LighterASTNode parent, @NotNull LighterASTNode node) {
    return false;
  }

  @Override
  public boolean skipChildProcessingWhenBuildingStubs(@NotNull ASTNode parent, @NotNull ASTNode node) {
    return false;
  }
}
