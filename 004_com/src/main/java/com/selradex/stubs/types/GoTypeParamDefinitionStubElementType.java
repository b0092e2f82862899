/*
 * Builds, stores and restores stubs for Go type parameter definitions, and each stub keeps only
 * the definition's name. A stub comes from one of two sources: a full PSI element, which supplies
 * its name through getName, or the lightweight parse tree, where the name is read from the first
 * child's identifier. createPsi turns stubs back into PSI through GoTypeParamDefinitionImpl. The
 * name is the only data written out, so serialize and deserialize must stay a matching pair.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.impl.GoTypeParamDefinitionImpl;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.GoTypeParamDefinitionStub;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeParamDefinitionStubElementType extends GoNamedStubElementType<GoTypeParamDefinitionStub, GoTypeParamDefinition> {
  public GoTypeParamDefinitionStubElementType(@NotNull String name) {
    super(name);
  }

  @Override
  protected boolean shouldIndex() {
    // Returns false for every definition, so whatever the base named type gates on this hook is
    // skipped for type parameters.
    return false;
  }

  @NotNull
  @Override
  public GoTypeParamDefinition createPsi(@NotNull GoTypeParamDefinitionStub stub) {
    return new GoTypeParamDefinitionImpl(stub, this);
  }

  @NotNull
  @Override
  public GoTypeParamDefinitionStub createStub(@NotNull GoTypeParamDefinition psi, StubElement<? extends PsiElement> parentStub) {
    return new GoTypeParamDefinitionStub(parentStub, this, psi.getName());
  }

  @NotNull
  @Override
  public GoTypeParamDefinitionStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    return new GoTypeParamDefinitionStub(parentStub, this, getName(tree, node));
  }

  @NotNull
  @Override
  public GoTypeParamDefinitionStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoTypeParamDefinitionStub(parentStub, this, dataStream.readNameString());
  }

  @Override
  public void serialize(@NotNull GoTypeParamDefinitionStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // This is the only field written. deserialize reads it back with readNameString at the same
    // position, so any added field must be added to both methods in the same order.
    dataStream.writeName(stub.getName());
  }

  @Nullable
  @Override
  protected String getName(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
    // A definition node with no children yields a null name, and createStub stores that null. If
    // the first child holds the identifier T, the result is "T".
    List<LighterASTNode> children = tree.getChildren(node);
    if (children.isEmpty()) {
      return null;
    }
    // the name is the identifier inside the first child node
    LighterASTNode fastNameCheck = children.get(0);
    return fastNameCheck == null ? null : GoLightASTUtil.getChildText(tree, fastNameCheck, GoTypes.IDENTIFIER);
  }
}
