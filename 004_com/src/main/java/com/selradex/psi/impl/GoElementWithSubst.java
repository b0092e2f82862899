package com.selradex.psi.impl;

import com.selradex.psi.GoType;
import com.intellij.psi.PsiElement;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element found through a type, with the type it was found through: a method of "Box[int]" is
 * the generic declaration seen with T = int, and the instantiated type is where that substitution
 * comes from.
 */
public final class GoElementWithSubst<T extends PsiElement> {
  private final T myElement;
  private final GoType mySubstitutionSource;

  private GoElementWithSubst(@NotNull T element, @Nullable GoType substitutionSource) {
    myElement = element;
    mySubstitutionSource = substitutionSource;
  }

  public static <T extends PsiElement> @NotNull GoElementWithSubst<T> create(@NotNull T element, @Nullable GoType substitutionSource) {
    return new GoElementWithSubst<>(element, substitutionSource);
  }

  public @NotNull T getElement() {
    return myElement;
  }

  public @Nullable GoType getSubstitutionSource() {
    return mySubstitutionSource;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GoElementWithSubst<?> other && myElement.equals(other.myElement) &&
           Objects.equals(mySubstitutionSource, other.mySubstitutionSource);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myElement, mySubstitutionSource);
  }

  @Override
  public String toString() {
    return myElement + (mySubstitutionSource != null ? " of " + mySubstitutionSource.getText() : "");
  }
}
