package com.selradex.usages;

import com.selradex.psi.GoReferencesSearch;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Find usages of a Go element. The usages found in comments are kept in the results (the usage view hides them unless
 * asked); highlighting in the editor shows them only when this handler was made to highlight comment references.
 */
class GoFindUsagesHandler extends FindUsagesHandler {
  private final boolean myHighlightCommentReferences;

  GoFindUsagesHandler(@NotNull PsiElement element, boolean highlightCommentReferences) {
    super(element);
    myHighlightCommentReferences = highlightCommentReferences;
  }

  @Override
  public @NotNull Collection<PsiReference> findReferencesToHighlight(@NotNull PsiElement target, @NotNull SearchScope searchScope) {
    return myHighlightCommentReferences
           ? ReferencesSearch.search(target, searchScope, false).findAll()
           : GoReferencesSearch.search(target, searchScope).findAll();
  }
}
