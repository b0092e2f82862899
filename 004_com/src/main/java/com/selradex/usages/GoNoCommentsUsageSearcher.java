/*
 * Runs the requests collected in the query's optimizer, but only when that optimizer is a
 * GoNoCommentsOptimizer. For any other optimizer it adds nothing and returns true, so other
 * executors still run.
 */
package com.selradex.usages;

import com.intellij.psi.PsiReference;
import com.intellij.psi.search.PsiSearchHelper;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public final class GoNoCommentsUsageSearcher implements QueryExecutor<PsiReference, ReferencesSearch.SearchParameters> {
  @Override
  public boolean execute(@NotNull ReferencesSearch.SearchParameters queryParameters, @NotNull Processor<? super PsiReference> consumer) {
    SearchRequestCollector optimizer = queryParameters.getOptimizer();
    if (optimizer instanceof GoNoCommentsOptimizer) {
      PsiSearchHelper searchHelper = PsiSearchHelper.getInstance(queryParameters.getProject());
      // Returns false only when the consumer stopped the search.
      return searchHelper.processRequests(queryParameters.getOptimizer(), consumer);
    }
    return true;
  }
}
