/*
 * Builds and restores stubs for parameter names, holding the name, the exported flag and the
 * deprecated flag. The on-disk layout comes from the named base's serialize. shouldIndex returns
 * false, so the base indexStub returns before adding any entry, and parameter names stay out of
 * every name index.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.impl.GoParamDefinitionImpl;
import com.selradex.stubs.GoParamDefinitionStub;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.GoTokenSets;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Stub type of a parameter name; parameters are not indexed. */
public class GoParamDefinitionStubElementType extends GoNamedStubElementType<GoParamDefinitionStub, GoParamDefinition> {
  public GoParamDefinitionStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoParamDefinition createPsi(@NotNull GoParamDefinitionStub stub) {
    return new GoParamDefinitionImpl(stub, this);
  }

  @NotNull
  @Override
  public GoParamDefinitionStub createStub(@NotNull GoParamDefinition psi, StubElement<? extends PsiElement> parentStub) {
    return new GoParamDefinitionStub(parentStub, this, psi.getName(), psi.isPublic(), psi.isDeprecated());
  }

  @NotNull
  @Override
  public GoParamDefinitionStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    String name = getName(tree, node);
    // From the light tree the deprecated flag is fixed to false, while the PSI path asks the
    // element itself.
    return new GoParamDefinitionStub(parentStub, this, name, isPublic(name, parentStub), false);
  }

  @NotNull
  @Override
  public GoParamDefinitionStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The read order follows the base serialize: name, exported, deprecated.
    return new GoParamDefinitionStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean());
  }

  /**
   * Keeps parameter names out of the public and private names indexes; without this, each
   * parameter would be listed there like a declaration.
   */
  @Override
  protected boolean shouldIndex() {
    return false;
  }
}
