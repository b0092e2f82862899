// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A set of PSI elements to search in. */
public class LocalSearchScope extends SearchScope {
  public static final LocalSearchScope EMPTY = new LocalSearchScope(PsiElement.EMPTY_ARRAY);

  private final PsiElement[] myScope;
  private final String myDisplayName;

  public LocalSearchScope(@NotNull PsiElement scope) {
    this(new PsiElement[]{scope});
  }

  public LocalSearchScope(PsiElement @NotNull [] scope) {
    this(scope, null);
  }

  public LocalSearchScope(PsiElement @NotNull [] scope, String displayName) {
    myScope = scope;
    myDisplayName = displayName;
  }

  /** The elements, with the code injected into them when ignoreInjectedPsi is false. */
  public LocalSearchScope(PsiElement @NotNull [] scope, String displayName, boolean ignoreInjectedPsi) {
    // The ignoreInjectedPsi flag is dropped in this stub, so code injected into the elements never
    // joins the scope. The platform adds those injected fragments when the flag is false.
    this(scope, displayName);
  }

  public PsiElement @NotNull [] getScope() {
    return myScope;
  }

  @Override
  public @NotNull String getDisplayName() {
    return myDisplayName != null ? myDisplayName : "Local scope";
  }

  @Override
  public boolean contains(@NotNull VirtualFile file) {
    for (PsiElement e : myScope) {
      PsiFile f = e.getContainingFile();
      if (f != null && file.equals(f.getViewProvider().getVirtualFile())) return true;
    }
    return false;
  }

  public boolean containsRange(@NotNull PsiFile file, @NotNull com.intellij.openapi.util.TextRange range) {
    for (PsiElement e : myScope) {
      if (e.getContainingFile() == file && e.getTextRange().contains(range)) return true;
    }
    return false;
  }

  public boolean isInScope(@NotNull PsiElement element) {
    for (PsiElement e : myScope) {
      for (PsiElement p = element; p != null; p = p.getParent()) if (p == e) return true;
    }
    return false;
  }

  @Override
  public @NotNull SearchScope intersectWith(@NotNull SearchScope scope2) {
    List<PsiElement> result = new ArrayList<>();
    for (PsiElement e : myScope) {
      PsiFile f = e.getContainingFile();
      if (scope2 instanceof LocalSearchScope l ? l.isInScope(e) : f != null && f.getVirtualFile() != null && scope2.contains(f.getVirtualFile())) result.add(e);
    }
    return new LocalSearchScope(result.toArray(PsiElement.EMPTY_ARRAY));
  }

  @Override
  public @NotNull SearchScope union(@NotNull SearchScope scope) {
    if (scope instanceof LocalSearchScope l) {
      List<PsiElement> all = new ArrayList<>(Arrays.asList(myScope));
      all.addAll(Arrays.asList(l.myScope));
      return new LocalSearchScope(all.toArray(PsiElement.EMPTY_ARRAY));
    }
    return scope.union(this);
  }
}
