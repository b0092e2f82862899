/*
 * Makes Go type parameter declarations part of the stub tree without storing any data for them.
 * Each path, whether from PSI, from the lightweight tree or from the stream, produces an EmptyStub
 * tied to this type. createPsi wraps that stub in GoTypeParameterDeclarationImpl.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.impl.GoTypeParameterDeclarationImpl;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.EmptyStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import org.jetbrains.annotations.NotNull;

public class GoTypeParameterDeclarationStubElementType extends GoStubElementType<EmptyStub<GoTypeParameterDeclaration>, GoTypeParameterDeclaration> {
  public GoTypeParameterDeclarationStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoTypeParameterDeclaration createPsi(@NotNull EmptyStub<GoTypeParameterDeclaration> stub) {
    return new GoTypeParameterDeclarationImpl(stub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoTypeParameterDeclaration> createStub(@NotNull GoTypeParameterDeclaration psi,
                                                          StubElement<? extends PsiElement> parentStub) {
    // The PSI element is not read here. The stub records only that the declaration sits under
    // parentStub, which matches what the lightweight-tree path below produces.
    return new EmptyStub<>(parentStub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoTypeParameterDeclaration> createStub(@NotNull LighterAST tree,
                                                          @NotNull LighterASTNode node,
                                                          @NotNull StubElement<?> parentStub) {
    return new EmptyStub(parentStub, this);
  }

  /**
   * Writes nothing because the stub has no fields. deserialize reads nothing in turn, so the
   * stream position stays aligned for the stubs that follow.
   */
  @Override
  public void serialize(@NotNull EmptyStub<GoTypeParameterDeclaration> stub, @NotNull StubOutputStream dataStream) {
  }

  @NotNull
  @Override
  public EmptyStub<GoTypeParameterDeclaration> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    return new EmptyStub(parentStub, this);
  }
}
