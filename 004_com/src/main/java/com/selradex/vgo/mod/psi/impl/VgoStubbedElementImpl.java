package com.selradex.vgo.mod.psi.impl;

import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubBase;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the go.mod PSI elements that can be backed by a stub: built from the stub when the file
 * is read from the index, from the tree node when the file is parsed.
 */
public abstract class VgoStubbedElementImpl<T extends StubBase<?>> extends StubBasedPsiElementBase<T> {
  public VgoStubbedElementImpl(@NotNull T stub, @NotNull IStubElementType<?, ?> nodeType) {
    super(stub, nodeType);
  }

  public VgoStubbedElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + getNode().getElementType() + ")";
  }
}
