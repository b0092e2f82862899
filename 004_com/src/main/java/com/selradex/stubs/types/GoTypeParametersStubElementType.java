/*
 * Gives a Go type parameter list its own node in the stub tree while storing no data about it.
 * Each of the three creation paths returns an EmptyStub bound to this type, and createPsi turns
 * that stub back into GoTypeParametersImpl.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.impl.GoTypeParametersImpl;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.EmptyStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import org.jetbrains.annotations.NotNull;

public class GoTypeParametersStubElementType extends GoStubElementType<EmptyStub<GoTypeParameters>, GoTypeParameters> {
  public GoTypeParametersStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoTypeParameters createPsi(@NotNull EmptyStub<GoTypeParameters> stub) {
    return new GoTypeParametersImpl(stub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoTypeParameters> createStub(@NotNull GoTypeParameters psi,
                                                StubElement<? extends PsiElement> parentStub) {
    // Nothing from the PSI element is kept, so a stub built here equals one built from the
    // lightweight tree or read back from the stream.
    return new EmptyStub(parentStub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoTypeParameters> createStub(@NotNull LighterAST tree,
                                                @NotNull LighterASTNode node,
                                                @NotNull StubElement<?> parentStub) {
    return new EmptyStub(parentStub, this);
  }

  /**
   * Writes nothing, to match deserialize, which consumes no bytes. Anything written here would
   * shift every stub read after it.
   */
  @Override
  public void serialize(@NotNull EmptyStub<GoTypeParameters> stub, @NotNull StubOutputStream dataStream) {
  }

  @NotNull
  @Override
  public EmptyStub<GoTypeParameters> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    return new EmptyStub(parentStub, this);
  }
}
