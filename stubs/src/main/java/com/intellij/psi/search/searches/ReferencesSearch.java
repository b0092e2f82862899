// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search.searches;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.*;
import com.intellij.psi.search.*;
import com.intellij.util.Processor;
import com.intellij.util.Query;
import com.intellij.util.QueryExecutor;
import com.intellij.util.indexing.IndexedFiles;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;

/**
 * Finds the references to an element: the registered searchers ({@code <referencesSearch implementation=…/>}), the host's
 * own searcher of URL path targets and a text search for the element's name in the scope, keeping the references found
 * there that resolve to the element.
 */
public final class ReferencesSearch {
  public static final String EP_NAME = "com.intellij.referencesSearch";

  private ReferencesSearch() {
  }

  public static class SearchParameters {
    private final PsiElement myElementToSearch;
    private final SearchScope myScope;
    private final boolean myIgnoreAccessScope;
    private final SearchRequestCollector myOptimizer;

    public SearchParameters(@NotNull PsiElement elementToSearch, @NotNull SearchScope scope, boolean ignoreAccessScope,
                            @Nullable SearchRequestCollector optimizer) {
      myElementToSearch = elementToSearch;
      myScope = scope;
      myIgnoreAccessScope = ignoreAccessScope;
      myOptimizer = optimizer != null ? optimizer : new SearchRequestCollector(new SearchSession(elementToSearch));
    }

    public SearchParameters(@NotNull PsiElement elementToSearch, @NotNull SearchScope scope, boolean ignoreAccessScope) {
      this(elementToSearch, scope, ignoreAccessScope, null);
    }

    public @NotNull PsiElement getElementToSearch() {
      return myElementToSearch;
    }

    public @NotNull SearchScope getScopeDeterminedByUser() {
      return myScope;
    }

    public boolean isIgnoreAccessScope() {
      return myIgnoreAccessScope;
    }

    public @NotNull SearchRequestCollector getOptimizer() {
      return myOptimizer;
    }

    public @NotNull Project getProject() {
      return myElementToSearch.getProject();
    }

    /** The user's scope, cut down to where the element may be used unless that is to be ignored. */
    public @NotNull SearchScope getEffectiveSearchScope() {
      if (myIgnoreAccessScope) return myScope;
      // This stub uses the element's own use scope. The platform takes the use scope from the
      // search helper, which also applies the registered use-scope enlargers and optimizers, so
      // ScopeOptimizer extensions narrow nothing here.
      return myScope.intersectWith(myElementToSearch.getUseScope());
    }

    public boolean isSharedOptimizer() {
      // This is always false in this stub, even when a collector was passed to the constructor.
      // The platform reports true exactly when one was passed.
      return false;
    }
  }

  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element) {
    return search(element, GlobalSearchScope.allScope(element.getProject()), false);
  }

  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element, @NotNull SearchScope searchScope) {
    return search(element, searchScope, false);
  }

  public static @NotNull Query<PsiReference> search(@NotNull PsiElement element, @NotNull SearchScope searchScope, boolean ignoreAccessScope) {
    return search(new SearchParameters(element, searchScope, ignoreAccessScope));
  }

  public static @NotNull Query<PsiReference> search(@NotNull SearchParameters parameters) {
    return consumer -> {
      // one reference per element and range, whichever searcher built it
      Set<List<Object>> seen = new HashSet<>();
      Processor<PsiReference> unique = ref -> !seen.add(List.of(ref.getElement(), ref.getRangeInElement())) || consumer.process(ref);
      for (PluginDescriptors.Registration r : PluginDescriptors.registrations(EP_NAME)) {
        Object o = PluginDescriptors.instance(r, null);
        if (o instanceof QueryExecutor<?, ?> executor) {
          @SuppressWarnings("unchecked") QueryExecutor<PsiReference, SearchParameters> e = (QueryExecutor<PsiReference, SearchParameters>)executor;
          if (!e.execute(parameters, unique)) return false;
        }
      }
      // the host's own searcher of URL path targets
      if (!new com.intellij.microservices.url.references.UrlPathReferenceSearcher().execute(parameters, unique)) return false;
      PsiElement target = parameters.getElementToSearch();
      String name = target instanceof PsiNamedElement named ? named.getName() : null;
      SearchRequestCollector optimizer = parameters.getOptimizer();
      if (name != null && !name.isEmpty()) {
        short context = UsageSearchContext.IN_CODE | UsageSearchContext.IN_FOREIGN_LANGUAGES | UsageSearchContext.IN_COMMENTS;
        optimizer.searchWord(name, parameters.getEffectiveSearchScope(), context, true, target);
      }
      if (!PsiSearchHelper.getInstance(parameters.getProject()).processRequests(optimizer, unique)) return false;
      return true;
    };
  }
}
