// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search.searches;

import com.intellij.idea.PluginDescriptors;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.util.Query;
import com.intellij.util.QueryExecutor;
import org.jetbrains.annotations.NotNull;

/** Finds the definitions (implementations) of an element, by the registered searchers ({@code <definitionsScopedSearch …/>}). */
public final class DefinitionsScopedSearch {
  public static final String EP_NAME = "com.intellij.definitionsScopedSearch";

  private DefinitionsScopedSearch() {
  }

  public static class SearchParameters {
    private final PsiElement myElement;
    private final SearchScope myScope;
    private final boolean myCheckDeep;

    public SearchParameters(@NotNull PsiElement element) {
      this(element, GlobalSearchScope.allScope(element.getProject()), true);
    }

    public SearchParameters(@NotNull PsiElement element, @NotNull SearchScope scope, boolean checkDeep) {
      myElement = element;
      myScope = scope;
      myCheckDeep = checkDeep;
    }

    public @NotNull PsiElement getElement() {
      return myElement;
    }

    public boolean isCheckDeep() {
      return myCheckDeep;
    }

    public @NotNull SearchScope getScope() {
      return myScope;
    }

    public @NotNull Project getProject() {
      return myElement.getProject();
    }
  }

  public static @NotNull Query<PsiElement> search(@NotNull PsiElement definitionsOf) {
    return search(new SearchParameters(definitionsOf));
  }

  public static @NotNull Query<PsiElement> search(@NotNull PsiElement definitionsOf, @NotNull SearchScope searchScope) {
    return search(new SearchParameters(definitionsOf, searchScope, true));
  }

  public static @NotNull Query<PsiElement> search(@NotNull PsiElement definitionsOf, @NotNull SearchScope searchScope, boolean checkDeep) {
    return search(new SearchParameters(definitionsOf, searchScope, checkDeep));
  }

  @SuppressWarnings("unchecked")
  public static @NotNull Query<PsiElement> search(@NotNull SearchParameters parameters) {
    // Runs each registered executor in turn on the same consumer and stops at the first false;
    // unlike the platform's query, results are not filtered for duplicates.
    return consumer -> {
      for (PluginDescriptors.Registration r : PluginDescriptors.registrations(EP_NAME)) {
        Object o = PluginDescriptors.instance(r, null);
        if (o instanceof QueryExecutor<?, ?> executor && !((QueryExecutor<PsiElement, SearchParameters>)executor).execute(parameters, consumer)) return false;
      }
      return true;
    };
  }
}
