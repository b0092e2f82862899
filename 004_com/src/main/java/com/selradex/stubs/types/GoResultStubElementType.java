/*
 * Gives result elements a stub type whose stubs hold no data. Each of the three creation paths
 * builds an EmptyStub linked to its parent stub: from a PSI element, from the lighter AST, or from
 * the stub stream. createPsi turns such a stub back into a GoResultImpl, so only the element's
 * place in the stub tree is stored.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoResult;
import com.selradex.psi.impl.GoResultImpl;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.EmptyStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import org.jetbrains.annotations.NotNull;

public class GoResultStubElementType extends GoStubElementType<EmptyStub<GoResult>, GoResult> {
  public GoResultStubElementType(@NotNull String name) {
    super(name);
  }

  @Override
  @NotNull
  public GoResult createPsi(@NotNull EmptyStub<GoResult> stub) {
    return new GoResultImpl(stub, this);
  }

  @Override
  @NotNull
  public EmptyStub<GoResult> createStub(@NotNull GoResult psi, StubElement<? extends PsiElement> parentStub) {
    return new EmptyStub<>(parentStub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoResult> createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    return new EmptyStub<>(parentStub, this);
  }

  /**
   * Writes no bytes, and this must stay in step with deserialize, which reads none.
   */
  @Override
  public void serialize(@NotNull EmptyStub<GoResult> stub, @NotNull StubOutputStream dataStream) {
  }

  @Override
  @NotNull
  public EmptyStub<GoResult> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    return new EmptyStub<>(parentStub, this);
  }
}
