/*
 * Creates and restores the stubs of package-level variables, each holding a name plus public and
 * deprecated flags. The flags come from the PSI element, or on the light tree from the node and
 * its parent stub, or from a stream. createPsi wraps a stub in a GoVarDefinitionImpl.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.impl.GoVarDefinitionImpl;
import com.selradex.stubs.GoVarDefinitionStub;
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

/** Stub type of a package-level variable; variables declared inside a function get no stub. */
public class GoVarDefinitionStubElementType extends GoNamedStubElementType<GoVarDefinitionStub, GoVarDefinition> {
  public GoVarDefinitionStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoVarDefinition createPsi(@NotNull GoVarDefinitionStub stub) {
    return new GoVarDefinitionImpl(stub, this);
  }

  @NotNull
  @Override
  public GoVarDefinitionStub createStub(@NotNull GoVarDefinition psi, StubElement<? extends PsiElement> parentStub) {
    return new GoVarDefinitionStub(parentStub, this, psi.getName(), psi.isPublic(), psi.isDeprecated());
  }

  @NotNull
  @Override
  public GoVarDefinitionStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    String name = getName(tree, node);
    return new GoVarDefinitionStub(parentStub, this, name, isPublic(name, parentStub), GoLightASTUtil.isVarOrConstDeprecated(tree, node, parentStub));
  }

  @NotNull
  @Override
  public GoVarDefinitionStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // The reading order must match the writer's: name, then public, then deprecated.
    return new GoVarDefinitionStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean());
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    // TreeUtil.findParent walks the ancestors looking for a function or method node. For var x int
    // at package level it finds none, so a stub is made. Inside func f() { var y int } it finds f,
    // so y gets no stub.
    return super.shouldCreateStub(node) && TreeUtil.findParent(node, GoTokenSets.FUNCTION_OR_METHOD) == null;
  }
}
