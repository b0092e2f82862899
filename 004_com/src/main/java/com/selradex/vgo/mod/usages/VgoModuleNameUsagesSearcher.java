/*
 * Finds references to a module directive by registering a word search for its name within the
 * effective search scope, and ignores every other element. The collector from the search
 * parameters performs the actual search and reports the hits, not this method.
 */
package com.selradex.vgo.mod.usages;

import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public final class VgoModuleNameUsagesSearcher extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {
  private VgoModuleNameUsagesSearcher() {
    // Passing true asks the base class to run processQuery inside a read action.
    super(true);
  }

  @Override
  public void processQuery(@NotNull ReferencesSearch.SearchParameters queryParameters, @NotNull Processor<? super PsiReference> consumer) {
    PsiElement elementToSearch = queryParameters.getElementToSearch();
    if (elementToSearch instanceof VgoModuleDirective) {
      String searchedWord = ((VgoModuleDirective)elementToSearch).getName();

      // A directive without a name has nothing to search for, so no request is registered.
      if (searchedWord == null) {
        return;
      }

      SearchScope scope = queryParameters.getEffectiveSearchScope();
      SearchRequestCollector collector = queryParameters.getOptimizer();

      // Only string literal contexts are searched, case-sensitively, and the hits are resolved
      // against the directive itself.
      collector.searchWord(searchedWord, scope, (short)(UsageSearchContext.IN_STRINGS),
                           true, elementToSearch);
    }
  }
}
