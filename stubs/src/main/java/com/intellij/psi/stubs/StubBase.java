// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.IntFunction;

/** A stub: linked to its parent and children, and to the PSI element it was built from. */
public abstract class StubBase<T extends PsiElement> extends UserDataHolderBase implements StubElement<T> {
  private final StubElement myParent;
  private final List<StubElement> myChildren = new ArrayList<>();
  private final IStubElementType myElementType;
  private volatile T myPsi;

  @SuppressWarnings("unchecked")
  protected StubBase(@Nullable StubElement parent, IStubElementType elementType) {
    myParent = parent;
    myElementType = elementType;
    if (parent instanceof StubBase<?> p) p.myChildren.add(this);
  }

  @Override
  public IStubElementType getStubType() {
    return myElementType;
  }

  public IStubElementType getElementType() {
    return myElementType;
  }

  @Override
  public StubElement getParentStub() {
    return myParent;
  }

  @Override
  public @NotNull List<StubElement> getChildrenStubs() {
    return myChildren;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <P extends PsiElement, S extends StubElement<P>> S findChildStubByType(@NotNull IStubElementType<S, P> elementType) {
    for (StubElement child : myChildren) {
      if (child.getStubType() == elementType) return (S)child;
    }
    return null;
  }

  /** Binds this stub to the PSI element it stands for. */
  public void setPsi(@NotNull T psi) {
    myPsi = psi;
  }

  @Override
  @SuppressWarnings("unchecked")
  public T getPsi() {
    T psi = myPsi;
    if (psi != null) return psi;
    synchronized (this) {
      if (myPsi == null) myPsi = (T)myElementType.createPsi(this);
      return myPsi;
    }
  }

  @Override
  public <E extends PsiElement> E @NotNull [] getChildrenByType(@NotNull IElementType elementType, E[] array) {
    return collect(t -> t == elementType).toArray(Arrays.copyOf(array, 0));
  }

  @Override
  public <E extends PsiElement> E @NotNull [] getChildrenByType(@NotNull TokenSet filter, E[] array) {
    return collect(filter::contains).toArray(Arrays.copyOf(array, 0));
  }

  @Override
  public <E extends PsiElement> E @NotNull [] getChildrenByType(@NotNull IElementType elementType, @NotNull IntFunction<E[]> f) {
    List<E> list = collect(t -> t == elementType);
    return list.toArray(f.apply(list.size()));
  }

  @Override
  public <E extends PsiElement> E @NotNull [] getChildrenByType(@NotNull TokenSet filter, @NotNull IntFunction<E[]> f) {
    List<E> list = collect(filter::contains);
    return list.toArray(f.apply(list.size()));
  }

  @SuppressWarnings("unchecked")
  private <E extends PsiElement> List<E> collect(java.util.function.Predicate<IElementType> filter) {
    List<E> result = new ArrayList<>();
    for (StubElement child : myChildren) {
      if (filter.test(child.getStubType())) result.add((E)child.getPsi());
    }
    return result;
  }

  @Override
  @SuppressWarnings("unchecked")
  public <E extends PsiElement> E getParentStubOfType(@NotNull Class<E> parentClass) {
    for (StubElement p = myParent; p != null; p = p.getParentStub()) {
      PsiElement psi = p.getPsi();
      if (parentClass.isInstance(psi)) return (E)psi;
    }
    return null;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName();
  }
}
