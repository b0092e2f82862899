/*
 * Extends reference search so that searching for a Go package also finds the import paths naming
 * it. For each package directory it queues a word search for the directory name inside string
 * literals. A hit counts only when the enclosing import spec resolves to that package, and then
 * the reference for the last path segment is reported.
 */
package com.selradex.usages;

import com.selradex.psi.GoImportSpec;
import com.selradex.psi.impl.GoPackage;
import com.selradex.psi.impl.imports.GoImportPathReference;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.RequestResultProcessor;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.UsageSearchContext;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public final class GoImportPackageUsagesSearcher extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {
  GoImportPackageUsagesSearcher() {
    // Passing true makes the query run inside a read action.
    super(true);
  }

  @Override
  public void processQuery(@NotNull ReferencesSearch.SearchParameters queryParameters, @NotNull Processor<? super PsiReference> consumer) {
    PsiElement element = queryParameters.getElementToSearch();
    // Elements that are not packages unwrap to null, and nothing is added to the search.
    GoPackage goPackage = GoPackageUtil.unwrapGoPackage(element);
    if (goPackage != null) {
      processImportPackageUsages(goPackage, queryParameters.getOptimizer(), queryParameters.getEffectiveSearchScope());
    }
  }

  public void processImportPackageUsages(@NotNull final GoPackage aPackage,
                                         @NotNull SearchRequestCollector searchRequestCollector,
                                         @NotNull SearchScope scope) {
    PsiElement targetElement = aPackage.toPsi(aPackage.getProject());
    for (VirtualFile directory : aPackage.getDirectories()) {
      // The search is case-sensitive and tied to the package's PSI, so results are attributed to
      // it.
      searchRequestCollector
        .searchWord(directory.getName(), scope, UsageSearchContext.IN_STRINGS, true, targetElement, new RequestResultProcessor() {
          @Override
          public boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement, @NotNull Processor<? super PsiReference> consumer) {
            // A name match alone is not enough, because directories in different packages can
            // share a name; resolution must include this exact package.
            if (element instanceof GoImportSpec && ((GoImportSpec)element).resolve(ResolveState.initial()).contains(aPackage)) {
              for (PsiReference reference : element.getReferences()) {
                // For an import path such as "a/b/util", only the reference for the final segment
                // is reported; the consumer's result is returned so it can stop the search.
                if (reference instanceof GoImportPathReference && ((GoImportPathReference)reference).isLast()) return consumer.process(reference);
              }
            }
            // Returning true lets the search continue with other occurrences.
            return true;
          }
        });
    }
  }
}
