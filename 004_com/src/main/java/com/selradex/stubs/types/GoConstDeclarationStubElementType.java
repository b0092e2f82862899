/*
 * Supplies the stub element type for constant declarations, which keep their place in the stub
 * tree but hold no data of their own. Both createStub paths, serialize and deserialize deal only
 * in an EmptyStub, so the stream holds nothing for this element.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.impl.GoConstDeclarationImpl;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.EmptyStub;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.ArrayFactory;

import org.jetbrains.annotations.NotNull;

public class GoConstDeclarationStubElementType
  extends GoStubElementType<EmptyStub<GoConstDeclaration>, GoConstDeclaration> {
  /**
   * A shared zero-length array that ARRAY_FACTORY hands out so that empty requests don't allocate.
   */
  private static final GoConstDeclaration[] EMPTY_ARRAY = new GoConstDeclaration[0];
  
  /**
   * Returns EMPTY_ARRAY for a count of 0 and a new array of exactly count elements otherwise; for
   * example, 3 gives a fresh array of length 3.
   */
  public static final ArrayFactory<GoConstDeclaration> ARRAY_FACTORY =
    count -> count == 0 ? EMPTY_ARRAY : new GoConstDeclaration[count];

  public GoConstDeclarationStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoConstDeclaration createPsi(@NotNull EmptyStub<GoConstDeclaration> stub) {
    return new GoConstDeclarationImpl(stub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoConstDeclaration> createStub(@NotNull GoConstDeclaration psi, StubElement<? extends PsiElement> parentStub) {
    return new EmptyStub<GoConstDeclaration>(parentStub, this);
  }

  @NotNull
  @Override
  public EmptyStub<GoConstDeclaration> createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    return new EmptyStub<GoConstDeclaration>(parentStub, this);
  }

  /**
   * Writes nothing because the stub has no fields, so deserialize must read nothing either.
   */
  @Override
  public void serialize(@NotNull EmptyStub<GoConstDeclaration> stub, @NotNull StubOutputStream dataStream) {
  }

  @NotNull
  @Override
  public EmptyStub<GoConstDeclaration> deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) {
    return new EmptyStub<GoConstDeclaration>(parentStub, this);
  }
}
