/*
 * Creates and restores the stubs of var declarations, which carry no data beyond their place in
 * the stub tree, where the spec stubs hang under them. Both createStub paths, the PSI one and the
 * light-tree one, build the same empty GoVarDeclarationStub. createPsi wraps a stub in a
 * GoVarDeclarationImpl.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.impl.GoVarDeclarationImpl;
import com.selradex.stubs.GoVarDeclarationStub;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Stub type of a var declaration: it holds the stubs of its specs, so their doc comments are found. */
public class GoVarDeclarationStubElementType extends GoStubElementType<GoVarDeclarationStub, GoVarDeclaration> {
  public GoVarDeclarationStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoVarDeclaration createPsi(@NotNull GoVarDeclarationStub stub) {
    return new GoVarDeclarationImpl(stub, this);
  }

  @NotNull
  @Override
  public GoVarDeclarationStub createStub(@NotNull GoVarDeclaration psi, StubElement<? extends PsiElement> parentStub) {
    return new GoVarDeclarationStub(parentStub, this);
  }

  @NotNull
  @Override
  public GoVarDeclarationStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    return new GoVarDeclarationStub(parentStub, this);
  }

  /**
   * Nothing is written because the stub has no fields, and deserialize reads nothing in turn; any
   * field added to the stub must be written here and read there in the same order.
   */
  @Override
  public void serialize(@NotNull GoVarDeclarationStub stub, @NotNull StubOutputStream dataStream) {
  }

  @NotNull
  @Override
  public GoVarDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoVarDeclarationStub(parentStub, this);
  }
}
