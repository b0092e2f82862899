/*
 * Creates and restores the stubs of var specs, which hold no data and group, under a var
 * declaration, the stubs of the variables one spec declares. Every path, whether PSI, light tree
 * or stream, builds the same empty GoVarSpecStub.
 */
package com.selradex.stubs.types;

import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoVarSpecImpl;
import com.selradex.stubs.GoVarSpecStub;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Stub type of a var spec: it holds the stubs of the variables it declares. */
public class GoVarSpecStubElementType extends GoStubElementType<GoVarSpecStub, GoVarSpec> {
  public GoVarSpecStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoVarSpec createPsi(@NotNull GoVarSpecStub stub) {
    return new GoVarSpecImpl(stub, this);
  }

  @NotNull
  @Override
  public GoVarSpecStub createStub(@NotNull GoVarSpec psi, StubElement<? extends PsiElement> parentStub) {
    return new GoVarSpecStub(parentStub, this);
  }

  @NotNull
  @Override
  public GoVarSpecStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    return new GoVarSpecStub(parentStub, this);
  }

  /**
   * Nothing is written since the stub has no fields, and deserialize reads nothing; the two must
   * gain any new field together and in the same order.
   */
  @Override
  public void serialize(@NotNull GoVarSpecStub stub, @NotNull StubOutputStream dataStream) {
  }

  @NotNull
  @Override
  public GoVarSpecStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new GoVarSpecStub(parentStub, this);
  }
}
