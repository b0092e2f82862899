/*
 * Gives type-argument elements a stub type that stores nothing beyond the tree shape. Every
 * creation path, whether from PSI, from the lighter AST or from the stub stream, returns an
 * EmptyStub attached to the given parent. createPsi rebuilds a GoTypeArgumentsImpl from that stub,
 * and the empty serialize matches the deserialize that reads nothing.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.impl.GoTypeArgumentsImpl;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.EmptyStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import org.jetbrains.annotations.NotNull;

public class GoTypeArgumentsStubElementType extends GoStubElementType<EmptyStub<GoTypeArguments>, GoTypeArguments> {
  public GoTypeArgumentsStubElementType(@NotNull String name) {
    super(name);
  }

  @Override
  @NotNull
  public GoTypeArguments createPsi(@NotNull EmptyStub<GoTypeArguments> stub) {
    return new GoTypeArgumentsImpl(stub, this);
  }

  @Override
  @NotNull
  public EmptyStub<GoTypeArguments> createStub(@NotNull GoTypeArguments psi, StubElement<? extends PsiElement> parentStub) {
    return new EmptyStub<>(parentStub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoTypeArguments> createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    return new EmptyStub<>(parentStub, this);
  }

  @Override
  public void serialize(@NotNull EmptyStub<GoTypeArguments> stub, @NotNull StubOutputStream dataStream) {
  }

  /**
   * Must read exactly what serialize wrote, which is nothing, or the stream position for the stubs
   * that follow would shift.
   */
  @Override
  @NotNull
  public EmptyStub<GoTypeArguments> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    return new EmptyStub<>(parentStub, this);
  }
}
