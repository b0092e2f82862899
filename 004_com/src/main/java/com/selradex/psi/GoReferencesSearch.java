/*
 * Wraps the platform's ReferencesSearch so that Go reference lookups drop every GoCommentReference
 * from their results. The overloads differ only in which arguments they pass to
 * createSearchParameters, which attaches a GoNoCommentsOptimizer built from the definition and the
 * optional element filter. The overload that takes ready-made parameters skips that optimizer and
 * only applies the filter.
 */
package com.selradex.psi;

import com.selradex.comments.GoCommentReference;
import com.selradex.usages.GoNoCommentsOptimizer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.Query;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoReferencesSearch {
  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement definition) {
    // Defaults to the whole project plus libraries, with the project resolved in a read action
    // from the definition.
    SearchScope scope = GlobalSearchScope.allScope(PsiUtilCore.getProjectInReadAction(definition));
    return search(definition, scope);
  }
  
  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement definition, @NotNull SearchScope searchScope) {
    // The filter is applied to each result as the returned query is iterated; nothing is searched
    // before then.
    Query<PsiReference> encCheckedQuery = ReferencesSearch.search(createSearchParameters(definition, searchScope, null, false)).filtering(it -> {
      return !(it instanceof GoCommentReference);
    });
    return encCheckedQuery;
  }
  
  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement definition,
                                           @NotNull SearchScope searchScope,
                                           @Nullable Predicate<PsiElement> refElementFilter) {
    Query<PsiReference> encCheckedQuery = ReferencesSearch.search(createSearchParameters(definition, searchScope, refElementFilter, false)).filtering(it -> {
      return !(it instanceof GoCommentReference);
    });
    return encCheckedQuery;
  }
  
  @NotNull
  public static Query<PsiReference> search(@NotNull PsiElement definition,
                                           @NotNull SearchScope searchScope,
                                           boolean ignoreAccessScope) {
    // ignoreAccessScope is passed straight into the search parameters, and no element filter is
    // used in this overload.
    Query<PsiReference> encCheckedQuery = ReferencesSearch.search(createSearchParameters(definition, searchScope, null, ignoreAccessScope)).filtering(it -> {
      return !(it instanceof GoCommentReference);
    });
    return encCheckedQuery;
  }

  @NotNull
  public static Query<PsiReference> search(@NotNull ReferencesSearch.SearchParameters parameters) {
    // Caller-built parameters are used as they are, so any optimizer they carry is the caller's
    // own.
    Query<PsiReference> encCheckedQuery = ReferencesSearch.search(parameters).filtering(it -> {
      return !(it instanceof GoCommentReference);
    });
    return encCheckedQuery;
  }

  @NotNull
  private static ReferencesSearch.SearchParameters createSearchParameters(@NotNull PsiElement element,
                                                                          @NotNull SearchScope scope,
                                                                          @Nullable Predicate<PsiElement> refElementFilter,
                                                                          boolean ignoreAccessScope) {
    // The optimizer is a SearchRequestCollector that receives the definition and the filter, which
    // may be null; the filter is not applied here but is handed to the optimizer.
    SearchRequestCollector optimizer = new GoNoCommentsOptimizer(element, refElementFilter);
    return new ReferencesSearch.SearchParameters(element, scope, ignoreAccessScope, optimizer);
  }
}
