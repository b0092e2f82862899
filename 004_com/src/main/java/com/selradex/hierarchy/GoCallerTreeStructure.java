package com.selradex.hierarchy;

import com.selradex.psi.GoNamedSignatureOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import org.jetbrains.annotations.NotNull;

import java.util.function.BiConsumer;

/**
 * The callers of a function or method: each declaration holding a reference to it in the scope; a method's callers
 * through the interface methods it implements count too.
 */
public final class GoCallerTreeStructure extends GoCallHierarchyTreeStructure {
  public GoCallerTreeStructure(@NotNull GoNamedSignatureOwner o, @NotNull String scopeType) {
    super(o, scopeType, true);
  }

  @Override
  protected void search(@NotNull PsiElement element, @NotNull SearchScope scope, @NotNull BiConsumer<PsiElement, ? super PsiElement> consumer) {
    ReferencesSearch.search(element, scope).forEach(reference -> {
      consumer.accept(reference.getElement(), getEnclosingElement(reference.getElement()));
    });
  }
}
