// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Objects;

public class PsiElementResolveResult implements ResolveResult {
  private final PsiElement myElement;
  private final boolean myValidResult;

  public PsiElementResolveResult(@NotNull PsiElement element) {
    this(element, true);
  }

  public PsiElementResolveResult(@NotNull PsiElement element, boolean validResult) {
    myElement = element;
    myValidResult = validResult;
  }

  @Override
  public @NotNull PsiElement getElement() {
    return myElement;
  }

  @Override
  public boolean isValidResult() {
    return myValidResult;
  }

  public static ResolveResult @NotNull [] createResults(@NotNull Collection<? extends PsiElement> elements) {
    ResolveResult[] result = new ResolveResult[elements.size()];
    int i = 0;
    for (PsiElement e : elements) result[i++] = new PsiElementResolveResult(e);
    return result;
  }

  public static ResolveResult @NotNull [] createResults(PsiElement @NotNull ... elements) {
    ResolveResult[] result = new ResolveResult[elements.length];
    for (int i = 0; i < elements.length; i++) result[i] = new PsiElementResolveResult(elements[i]);
    return result;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof PsiElementResolveResult && ((PsiElementResolveResult)o).myElement.equals(myElement)
           && ((PsiElementResolveResult)o).myValidResult == myValidResult;
  }

  @Override
  public int hashCode() {
    return Objects.hash(myElement, myValidResult);
  }
}
