/*
 * Turns a search for a package clause into a search for the package that the clause names in its
 * file's directory. It converts that package into a PSI target and computes the scope. It then
 * queues a case-sensitive word search for the package name, plus import usages, on the query's
 * optimizer, so both run with the query's other requests.
 */
package com.selradex.usages;

import com.selradex.psi.GoPackageClause;
import com.selradex.psi.impl.GoPackage;
import com.intellij.openapi.application.QueryExecutorBase;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public final class GoPackageClauseUsagesSearcher extends QueryExecutorBase<PsiReference, ReferencesSearch.SearchParameters> {

  private GoPackageClauseUsagesSearcher() {
    // Passing true makes processQuery run inside a read action.
    super(true);
  }

  @Override
  public void processQuery(@NotNull ReferencesSearch.SearchParameters queryParameters, @NotNull Processor<? super PsiReference> consumer) {
    GoPackageClause packageClause = ObjectUtils.tryCast(queryParameters.getElementToSearch(), GoPackageClause.class);
    // Any element other than a package clause yields no results.
    if (packageClause == null) return;
    PsiDirectory directory = packageClause.getContainingFile().getContainingDirectory();
    String packageName = packageClause.getName();
    // Without a directory or a clause name, no package can be built, so the query adds nothing.
    if (directory == null || packageName == null) return;
    GoPackage aPackage = GoPackage.in(directory, packageName);
    PomTargetPsiElement searchTarget = aPackage.toPsi(directory.getProject());
    SearchScope scopeDeterminedByUser = queryParameters.getScopeDeterminedByUser();
    // The user's scope is narrowed to the package's use scope, unless the user chose a local scope or
    // access scope is ignored.
    SearchScope scope = !(scopeDeterminedByUser instanceof LocalSearchScope) && !queryParameters.isIgnoreAccessScope()
                        ? searchTarget.getUseScope().intersectWith(scopeDeterminedByUser)
                        : scopeDeterminedByUser;
    
    queryParameters.getOptimizer().searchWord(packageName, scope, true, searchTarget);
    new GoImportPackageUsagesSearcher().processImportPackageUsages(aPackage, queryParameters.getOptimizer(), scope);
  }
}
