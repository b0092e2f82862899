/*
 * Builds, saves and restores the stub for a Go constraint term, whose only stored fact is whether
 * the term carries a tilde. Both stub builders reduce the term to that one boolean, one from a
 * full PSI element and one from the lighter AST. serialize writes the boolean, and deserialize
 * reads it back as the stub's single field.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoConstraintTerm;
import com.selradex.psi.impl.GoConstraintTermImpl;
import com.selradex.stubs.GoConstraintTermStub;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LightTreeUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class GoConstraintTermStubElementType extends GoStubElementType<GoConstraintTermStub, GoConstraintTerm> {
  public GoConstraintTermStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoConstraintTerm createPsi(@NotNull GoConstraintTermStub stub) {
    return new GoConstraintTermImpl(stub, this);
  }

  @NotNull
  @Override
  public GoConstraintTermStub createStub(@NotNull GoConstraintTerm psi, StubElement<? extends PsiElement> parentStub) {
    // A term written with a leading tilde, such as ~int, gives true, and a plain int gives false.
    return new GoConstraintTermStub(parentStub, this, psi.getTilde() != null);
  }

  @NotNull
  @Override
  public GoConstraintTermStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    // Only direct children of the term node are searched for a TILDE token, and a null result
    // means the term has no tilde.
    LighterASTNode tilde = LightTreeUtil.firstChildOfType(tree, node, GoTypes.TILDE);
    return new GoConstraintTermStub(parentStub, this, tilde != null);
  }

  @Override
  public void serialize(@NotNull GoConstraintTermStub stub, @NotNull StubOutputStream dataStream) throws IOException {
    // Exactly one boolean is written per stub, so deserialize must read exactly one boolean back.
    dataStream.writeBoolean(stub.hasTilde());
  }

  @NotNull
  @Override
  public GoConstraintTermStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoConstraintTermStub(parentStub, this, dataStream.readBoolean());
  }
}
