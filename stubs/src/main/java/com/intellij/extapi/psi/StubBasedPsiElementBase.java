// Stand-in for the host platform: only what this project calls.
package com.intellij.extapi.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntFunction;

/**
 * PSI of a node type that has stubs. Here PSI always sits on the AST (stubs are built from it for the indexes), so
 * getStub() is null and the stub-or-PSI lookups read the tree.
 */
public class StubBasedPsiElementBase<T extends StubElement> extends ASTDelegatePsiElement implements StubBasedPsiElement<T> {
  private final ASTNode myNode;
  private final IElementType myElementType;

  /**
   * Building from a stub always throws here. The platform builds a stub-backed element and loads
   * its AST only when it is needed.
   */
  public StubBasedPsiElementBase(@NotNull T stub, @NotNull IStubElementType<?, ?> nodeType) {
    myNode = null;
    myElementType = nodeType;
    throw new UnsupportedOperationException("PSI is made from the AST here, not from stubs: " + nodeType);
  }

  public StubBasedPsiElementBase(@NotNull ASTNode node) {
    myNode = node;
    myElementType = node.getElementType();
  }

  /**
   * The stub argument is ignored and only the node is kept, so a null node leaves getNode() null.
   * The platform would back the element with the stub instead.
   */
  public StubBasedPsiElementBase(T stub, IElementType nodeType, ASTNode node) {
    myNode = node;
    myElementType = node != null ? node.getElementType() : nodeType;
  }

  @Override
  public @NotNull ASTNode getNode() {
    return myNode;
  }

  /**
   * This is always null here, even when a stub tree exists. The platform returns the stub while
   * the element is backed by one.
   */
  @Override
  public T getStub() {
    return null;
  }

  public @Nullable T getGreenStub() {
    return null;
  }

  @Override
  public IStubElementType getElementType() {
    return myElementType instanceof IStubElementType<?, ?> s ? s : null;
  }

  public @NotNull IElementType getIElementType() {
    return myElementType;
  }

  public PsiElement getParentByStub() {
    return getParent();
  }

  public PsiElement getParentByTree() {
    return getParent();
  }

  @SuppressWarnings("unchecked")
  public <S extends StubElement<Psi>, Psi extends PsiElement> @Nullable Psi getStubOrPsiChild(@NotNull IStubElementType<S, ? extends Psi> elementType) {
    ASTNode child = getNode().findChildByType(elementType);
    return child == null ? null : (Psi)child.getPsi();
  }

  public <S extends StubElement<Psi>, Psi extends PsiElement> @NotNull Psi getRequiredStubOrPsiChild(@NotNull IStubElementType<S, ? extends Psi> elementType) {
    Psi result = getStubOrPsiChild(elementType);
    if (result == null) throw new AssertionError("missing required child of type " + elementType + " in " + this);
    return result;
  }

  @SuppressWarnings("unchecked")
  public <S extends StubElement<Psi>, Psi extends PsiElement> Psi @NotNull [] getStubOrPsiChildren(@NotNull IStubElementType<S, ? extends Psi> elementType, Psi @NotNull [] array) {
    List<Psi> result = new ArrayList<>();
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (c.getElementType() == elementType) result.add((Psi)c.getPsi());
    }
    return result.toArray((Psi[])Array.newInstance(array.getClass().getComponentType(), result.size()));
  }

  @SuppressWarnings("unchecked")
  public <S extends StubElement<Psi>, Psi extends PsiElement> Psi @NotNull [] getStubOrPsiChildren(@NotNull IStubElementType<S, ? extends Psi> elementType, @NotNull IntFunction<Psi[]> f) {
    List<Psi> result = new ArrayList<>();
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (c.getElementType() == elementType) result.add((Psi)c.getPsi());
    }
    return result.toArray(f.apply(result.size()));
  }

  @SuppressWarnings("unchecked")
  public <Psi extends PsiElement> Psi @NotNull [] getStubOrPsiChildren(@NotNull TokenSet filter, Psi @NotNull [] array) {
    List<Psi> result = new ArrayList<>();
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (filter.contains(c.getElementType())) result.add((Psi)c.getPsi());
    }
    return result.toArray((Psi[])Array.newInstance(array.getClass().getComponentType(), result.size()));
  }

  @SuppressWarnings("unchecked")
  public <Psi extends PsiElement> Psi @NotNull [] getStubOrPsiChildren(@NotNull TokenSet filter, @NotNull IntFunction<Psi[]> f) {
    List<Psi> result = new ArrayList<>();
    for (ASTNode c = getNode().getFirstChildNode(); c != null; c = c.getTreeNext()) {
      if (filter.contains(c.getElementType())) result.add((Psi)c.getPsi());
    }
    return result.toArray(f.apply(result.size()));
  }

  @SuppressWarnings("unchecked")
  protected @Nullable <E extends PsiElement> E getStubOrPsiParentOfType(@NotNull Class<E> parentClass) {
    return com.intellij.psi.util.PsiTreeUtil.getParentOfType(this, parentClass);
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myElementType + ")";
  }
}
