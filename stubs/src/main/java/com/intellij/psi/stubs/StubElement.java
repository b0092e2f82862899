// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.function.IntFunction;

/** A node of a stub tree: the part of a PSI tree that indexes read. */
public interface StubElement<T extends PsiElement> {
  IStubElementType getStubType();

  StubElement getParentStub();

  /** The root stub of the file the stub belongs to. */
  default @Nullable PsiFileStub<?> getContainingFileStub() {
    StubElement<?> stub = this;
    while (stub != null && !(stub instanceof PsiFileStub<?>)) stub = stub.getParentStub();
    return (PsiFileStub<?>)stub;
  }

  @NotNull List<StubElement> getChildrenStubs();

  <P extends PsiElement, S extends StubElement<P>> @Nullable S findChildStubByType(@NotNull IStubElementType<S, P> elementType);

  T getPsi();

  <E extends PsiElement> E @NotNull [] getChildrenByType(@NotNull IElementType elementType, E[] array);

  <E extends PsiElement> E @NotNull [] getChildrenByType(@NotNull TokenSet filter, E[] array);

  <E extends PsiElement> E @NotNull [] getChildrenByType(@NotNull IElementType elementType, @NotNull IntFunction<E[]> f);

  <E extends PsiElement> E @NotNull [] getChildrenByType(@NotNull TokenSet filter, @NotNull IntFunction<E[]> f);

  <E extends PsiElement> @Nullable E getParentStubOfType(@NotNull Class<E> parentClass);
}
