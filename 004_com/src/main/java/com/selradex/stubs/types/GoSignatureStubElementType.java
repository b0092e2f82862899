/*
 * Gives signature elements a stub type with no stored payload. A stub is built as an EmptyStub
 * under its parent whether it comes from a PSI element, the lighter AST or the stub stream, and
 * createPsi wraps it in a GoSignatureImpl. serialize and deserialize write and read nothing, so
 * the stub only keeps the element's position among its parent's children.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoSignature;
import com.selradex.psi.impl.GoSignatureImpl;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.EmptyStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import org.jetbrains.annotations.NotNull;

public class GoSignatureStubElementType extends GoStubElementType<EmptyStub<GoSignature>, GoSignature> {
  public GoSignatureStubElementType(@NotNull String name) {
    super(name);
  }

  @Override
  @NotNull
  public GoSignature createPsi(@NotNull EmptyStub<GoSignature> stub) {
    return new GoSignatureImpl(stub, this);
  }

  @Override
  @NotNull
  public EmptyStub<GoSignature> createStub(@NotNull GoSignature psi, StubElement<? extends PsiElement> parentStub) {
    return new EmptyStub<>(parentStub, this);
  }

  /**
   * The tree and node arguments go unused because nothing from the source text is kept in the
   * stub.
   */
  @NotNull
  @Override
  public EmptyStub<GoSignature> createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    return new EmptyStub<>(parentStub, this);
  }

  @Override
  public void serialize(@NotNull EmptyStub<GoSignature> stub, @NotNull StubOutputStream dataStream) {
  }

  @Override
  @NotNull
  public EmptyStub<GoSignature> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    return new EmptyStub<>(parentStub, this);
  }
}
