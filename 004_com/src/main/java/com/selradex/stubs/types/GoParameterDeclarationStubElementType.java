/*
 * Builds and stores stubs for parameter declarations that record only whether the parameter is
 * variadic, that is, has "..." before its type. Both creation paths test for the triple-dot token:
 * through PSI, or as a light-tree child. The stub is written as a single boolean and read back as
 * one.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.impl.GoParameterDeclarationImpl;
import com.selradex.stubs.GoParameterDeclarationStub;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LightTreeUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Stub type of a parameter declaration: the stub keeps whether it is variadic ("...T"). */
public class GoParameterDeclarationStubElementType extends GoStubElementType<GoParameterDeclarationStub, GoParameterDeclaration> {
  public GoParameterDeclarationStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoParameterDeclaration createPsi(@NotNull GoParameterDeclarationStub stub) {
    return new GoParameterDeclarationImpl(stub, this);
  }

  @NotNull
  @Override
  public GoParameterDeclarationStub createStub(@NotNull GoParameterDeclaration psi, StubElement<? extends PsiElement> parentStub) {
    return new GoParameterDeclarationStub(parentStub, this, psi.getTripleDot() != null);
  }

  @NotNull
  @Override
  public GoParameterDeclarationStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    // For a ...string parameter the TRIPLE_DOT child is found, giving true; for a plain string it
    // is absent, giving false.
    return new GoParameterDeclarationStub(parentStub, this, LightTreeUtil.firstChildOfType(tree, node, GoTypes.TRIPLE_DOT) != null);
  }

  @Override
  public void serialize(@NotNull GoParameterDeclarationStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // Only one boolean is written, and deserialize reads exactly that back, so the two must change
    // together.
    dataStream.writeBoolean(stub.isVariadic());
  }

  @NotNull
  @Override
  public GoParameterDeclarationStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoParameterDeclarationStub(parentStub, this, dataStream.readBoolean());
  }
}
