// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url.references

import com.intellij.psi.PsiReference
import com.intellij.psi.search.UsageSearchContext
import com.intellij.psi.search.searches.ReferencesSearch
import com.intellij.util.Processor
import com.intellij.util.QueryExecutor

/**
 * The host's search for the references to a URL path target (a string whose path segments declare a route): the URL
 * path references in the strings of the scope that hold the path's last segment and resolve to the target.
 */
class UrlPathReferenceSearcher : QueryExecutor<PsiReference, ReferencesSearch.SearchParameters> {
  override fun execute(parameters: ReferencesSearch.SearchParameters, consumer: Processor<in PsiReference>): Boolean {
    val target = parameters.elementToSearch
    val declared = target.references.filterIsInstance<UrlPathReferenceInjector.UrlPathReference>().lastOrNull { it.context.isDeclaration }
    val word = declared?.path?.segments?.lastOrNull { it.isNotEmpty() } ?: return true
    parameters.optimizer.searchWord(word, parameters.effectiveSearchScope, UsageSearchContext.IN_STRINGS, true, target)
    return true
  }
}
