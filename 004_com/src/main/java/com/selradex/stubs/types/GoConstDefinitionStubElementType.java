/*
 * Creates and restores stubs for constant definitions, each holding a name, a public flag and a
 * deprecated flag. The PSI path and the light-tree createStub path must give the same values, and
 * deserialize reads them back in constructor order. shouldCreateStub keeps constants inside
 * function and method bodies out of the stub tree.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.impl.GoConstDefinitionImpl;
import com.selradex.stubs.GoConstDefinitionStub;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.GoTokenSets;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.util.ArrayFactory;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class GoConstDefinitionStubElementType extends GoNamedStubElementType<GoConstDefinitionStub, GoConstDefinition> {
  /**
   * A shared empty result that ARRAY_FACTORY returns when the requested count is 0.
   */
  public static final GoConstDefinition[] EMPTY_ARRAY = new GoConstDefinition[0];
  
  public static final ArrayFactory<GoConstDefinition> ARRAY_FACTORY =
    count -> count == 0 ? EMPTY_ARRAY : new GoConstDefinition[count];
  
  public GoConstDefinitionStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoConstDefinition createPsi(@NotNull GoConstDefinitionStub stub) {
    return new GoConstDefinitionImpl(stub, this);
  }

  @NotNull
  @Override
  public GoConstDefinitionStub createStub(@NotNull GoConstDefinition psi, StubElement<? extends PsiElement> parentStub) {
    return new GoConstDefinitionStub(parentStub, this, psi.getName(), psi.isPublic(), psi.isDeprecated());
  }

  @NotNull
  @Override
  public GoConstDefinitionStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    String name = getName(tree, node);
    // Visibility comes from the computed name and the parent stub. Deprecation comes from
    // GoLightASTUtil.isVarOrConstDeprecated on the light tree.
    return new GoConstDefinitionStub(parentStub, this, name, isPublic(name, parentStub), GoLightASTUtil.isVarOrConstDeprecated(tree, node, parentStub));
  }

  @Override
  public @NotNull GoConstDefinitionStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The read order is name, public flag, deprecated flag, the same order the constructor takes
    // them.
    return new GoConstDefinitionStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean());
  }

  @Override
  public boolean shouldCreateStub(@NotNull ASTNode node) {
    // Walks up the ancestors, and if any of them is in GoTokenSets.FUNCTION_OR_METHOD the constant
    // is local and gets no stub, even when the base type would allow one.
    return super.shouldCreateStub(node) && TreeUtil.findParent(node, GoTokenSets.FUNCTION_OR_METHOD) == null;
  }
}
