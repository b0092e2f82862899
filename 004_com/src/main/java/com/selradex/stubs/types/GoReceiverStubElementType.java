/*
 * Creates and restores the stubs of method receivers. A stub can come from three sources: a full
 * PSI receiver, a light-tree node during indexing, or a serialized stream. Each path yields a
 * GoReceiverStub holding a name plus public and deprecated flags, and createPsi wraps a stub in a
 * GoReceiverImpl tied to this type.
 */
package com.selradex.stubs.types;

import com.selradex.GoTypes;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.impl.GoReceiverImpl;
import com.selradex.stubs.GoReceiverStub;
import com.selradex.stubs.GoLightASTUtil;
import com.selradex.stubs.GoTokenSets;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** Stub type of a method's receiver: its name; receivers are not indexed. */
public class GoReceiverStubElementType extends GoNamedStubElementType<GoReceiverStub, GoReceiver> {
  public GoReceiverStubElementType(@NotNull String name) {
    super(name);
  }

  @NotNull
  @Override
  public GoReceiver createPsi(@NotNull GoReceiverStub stub) {
    return new GoReceiverImpl(stub, this);
  }

  @NotNull
  @Override
  public GoReceiverStub createStub(@NotNull GoReceiver psi, StubElement<? extends PsiElement> parentStub) {
    return new GoReceiverStub(parentStub, this, psi.getName(), psi.isPublic(), psi.isDeprecated());
  }

  @NotNull
  @Override
  public GoReceiverStub createStub(@NotNull LighterAST tree, @NotNull LighterASTNode node, @NotNull StubElement<?> parentStub) {
    String name = getName(tree, node);
    // On the light tree the deprecated flag is always false, while publicity is judged from the
    // name and the parent stub.
    return new GoReceiverStub(parentStub, this, name, isPublic(name, parentStub), false);
  }

  @NotNull
  @Override
  public GoReceiverStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    // Reads the name, then the public flag, then the deprecated flag, which is the constructor's
    // order; the writing side must keep the same order or the two flags swap.
    return new GoReceiverStub(parentStub, this, dataStream.readNameString(), dataStream.readBoolean(), dataStream.readBoolean());
  }

  @Override
  protected boolean shouldIndex() {
    return false;
  }
}
