/*
 * Builds and stores stubs for Go type nodes, keeping the source text of each type except for spec
 * types, type lists and struct types. Both createStub paths apply that rule. serialize and
 * deserialize move only the text, and stubs are created only where
 * shouldCreateStubForTypeOrTypeReference allows.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoType;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.GoTypeStub;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterASTSyntaxTreeBuilderBackedNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public abstract class GoTypeStubElementType extends GoStubElementType<GoTypeStub, GoType> {
  protected GoTypeStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoTypeStub createStub(@NotNull GoType psi, StubElement<? extends PsiElement> parentStub) {
    // Spec types, type lists and struct types keep null text. Every other type keeps its full
    // source text, such as "*pkg.Name".
    return new GoTypeStub(parentStub, this, (this == GoTypes.SPEC_TYPE || this == GoTypes.TYPE_LIST || this == GoTypes.STRUCT_TYPE) ? null : psi.getText());
  }

  @NotNull
  @Override
  public GoTypeStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    if (this == GoTypes.SPEC_TYPE || this == GoTypes.TYPE_LIST || this == GoTypes.STRUCT_TYPE) {
      return new GoTypeStub(parentStub, this, (String)null);
    }
    // Takes the text straight from the builder-backed node when it is available, and otherwise
    // rebuilds it from the tree.
    if (node instanceof LighterASTSyntaxTreeBuilderBackedNode) {
      CharSequence nodeText = ((LighterASTSyntaxTreeBuilderBackedNode)node).getText();
      if (nodeText != null) {
        return new GoTypeStub(parentStub, this, nodeText.toString());
      }
    }
    return new GoTypeStub(parentStub, this, GoLightASTUtil.getNodeText(tree, node));
  }

  @Override
  public void serialize(@NotNull GoTypeStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // The text is the only stored value, so deserialize reads back a single name and nothing else.
    dataStream.writeName(stub.getText());
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // Both the type-or-reference check and the superclass condition must pass for a PSI-based stub
    // to be created.
    return shouldCreateStubForTypeOrTypeReference(node) && super.shouldCreateStub(node);
  }

  public boolean shouldCreateStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    // The lighter-AST variant applies only the type-or-reference check.
    return shouldCreateStubForTypeOrTypeReference(tree, node);
  }

  @NotNull
  @Override
  public GoTypeStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoTypeStub(parentStub, this, dataStream.readName());
  }
}
