// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Words searchers ask to be looked for, with the element whose references they are. */
public class SearchRequestCollector {
  /** One word to look for; a null processor keeps the references at the occurrence that resolve to the target. */
  public record WordRequest(String word, SearchScope scope, short searchContext, boolean caseSensitive, PsiElement searchTarget,
                            @Nullable RequestResultProcessor processor) {
    public WordRequest(String word, SearchScope scope, short searchContext, boolean caseSensitive, PsiElement searchTarget) {
      this(word, scope, searchContext, caseSensitive, searchTarget, null);
    }
  }

  private final SearchSession mySession;
  private final List<WordRequest> myWordRequests = new ArrayList<>();

  public SearchRequestCollector(@NotNull SearchSession session) {
    mySession = session;
  }

  public @NotNull SearchSession getSearchSession() {
    return mySession;
  }

  public void searchWord(@NotNull String word, @NotNull SearchScope searchScope, boolean caseSensitive, @NotNull PsiElement searchTarget) {
    searchWord(word, searchScope, UsageSearchContext.ANY, caseSensitive, searchTarget);
  }

  public void searchWord(@NotNull String word, @NotNull SearchScope searchScope, short searchContext, boolean caseSensitive, @NotNull PsiElement searchTarget) {
    synchronized (myWordRequests) {
      myWordRequests.add(new WordRequest(word, searchScope, searchContext, caseSensitive, searchTarget));
    }
  }

  public void searchWord(@NotNull String word, @NotNull SearchScope searchScope, short searchContext, boolean caseSensitive,
                         @NotNull PsiElement searchTarget, @NotNull RequestResultProcessor processor) {
    synchronized (myWordRequests) {
      myWordRequests.add(new WordRequest(word, searchScope, searchContext, caseSensitive, searchTarget, processor));
    }
  }

  public @NotNull List<WordRequest> takeWordRequests() {
    synchronized (myWordRequests) {
      List<WordRequest> result = new ArrayList<>(myWordRequests);
      myWordRequests.clear();
      return result;
    }
  }
}
