/*
 * Supplies the stub element type for constraint elements, which appear in the stub tree without
 * carrying any data. Every path builds an EmptyStub tied to the parent stub and this type, and the
 * stream holds no bytes for it.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoConstraintElem;
import com.selradex.psi.impl.GoConstraintElemImpl;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.EmptyStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import org.jetbrains.annotations.NotNull;

public class GoConstraintElemStubElementType extends GoStubElementType<EmptyStub<GoConstraintElem>, GoConstraintElem> {
  public GoConstraintElemStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoConstraintElem createPsi(@NotNull EmptyStub<GoConstraintElem> stub) {
    return new GoConstraintElemImpl(stub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoConstraintElem> createStub(@NotNull GoConstraintElem psi, StubElement<? extends PsiElement> parentStub) {
    // No values are taken from the PSI, and the stub only marks where the element sits under
    // parentStub.
    return new EmptyStub<GoConstraintElem>(parentStub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoConstraintElem> createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    return new EmptyStub<GoConstraintElem>(parentStub, this);
  }

  /**
   * Nothing is written, which is why deserialize reads nothing from the stream.
   */
  @Override
  public void serialize(@NotNull EmptyStub<GoConstraintElem> stub, @NotNull StubOutputStream dataStream) {
  }

  @NotNull
  @Override
  public EmptyStub<GoConstraintElem> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    // Rebuilds the same empty stub from the parent alone.
    return new EmptyStub<GoConstraintElem>(parentStub, this);
  }
}
