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
 * Finds the references to an element: the registered searchers ({@code <referencesSearch implementation=…/>}) and a
 * text search for the element's name in the scope, keeping the references found there that resolve to the element.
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
      return myScope.intersectWith(myElementToSearch.getUseScope());
    }

    public boolean isSharedOptimizer() {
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
      Set<PsiReference> seen = new HashSet<>();
      Processor<PsiReference> unique = ref -> !seen.add(ref) || consumer.process(ref);
      for (PluginDescriptors.Registration r : PluginDescriptors.registrations(EP_NAME)) {
        Object o = PluginDescriptors.instance(r, null);
        if (o instanceof QueryExecutor<?, ?> executor) {
          @SuppressWarnings("unchecked") QueryExecutor<PsiReference, SearchParameters> e = (QueryExecutor<PsiReference, SearchParameters>)executor;
          if (!e.execute(parameters, unique)) return false;
        }
      }
      PsiElement target = parameters.getElementToSearch();
      String name = target instanceof PsiNamedElement named ? named.getName() : null;
      SearchScope scope = parameters.getEffectiveSearchScope();
      if (name != null && !name.isEmpty() && !searchWord(name, scope, target, target, unique)) return false;
      for (SearchRequestCollector.WordRequest w : parameters.getOptimizer().takeWordRequests()) {
        if (!searchWord(w.word(), w.scope(), w.searchTarget(), target, unique)) return false;
      }
      return true;
    };
  }

  /** Looks for the word in the scope's files and reports each reference there that resolves to the target. */
  private static boolean searchWord(String word, SearchScope scope, PsiElement searchTarget, PsiElement target, Processor<PsiReference> consumer) {
    List<PsiElement> roots = new ArrayList<>();
    if (scope instanceof LocalSearchScope local) {
      roots.addAll(Arrays.asList(local.getScope()));
    }
    else if (scope instanceof GlobalSearchScope global) {
      Project project = global.getProject() != null ? global.getProject() : target.getProject();
      PsiManager manager = PsiManager.getInstance(project);
      for (VirtualFile f : IndexedFiles.files(project, global)) {
        if (f.getFileType().isBinary()) continue;
        PsiFile psi = manager.findFile(f);
        if (psi != null) roots.add(psi);
      }
    }
    for (PsiElement root : roots) {
      String text = root.getText();
      if (text == null) continue;
      int rootStart = root.getTextRange().getStartOffset();
      PsiFile file = root.getContainingFile();
      if (file == null) continue;
      for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + 1)) {
        int offset = rootStart + i;
        PsiElement leaf = file.findElementAt(offset);
        for (PsiElement e = leaf; e != null && !(e instanceof PsiFile); e = e.getParent()) {
          TextRange range = e.getTextRange();
          if (range == null || !range.containsRange(offset, offset + word.length())) break;
          for (PsiReference ref : e.getReferences()) {
            TextRange absolute = ref.getRangeInElement().shiftRight(range.getStartOffset());
            if (absolute.containsRange(offset, offset + word.length()) && ref.isReferenceTo(target)) {
              if (!consumer.process(ref)) return false;
            }
          }
        }
      }
    }
    return true;
  }
}
