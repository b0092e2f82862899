/*
 * Collects word-search requests for a target element with the comment bit removed from every
 * search context, so occurrences inside comments are never examined. Both searchWord overloads
 * strip that bit. Requests made without a processor get the nested Processor. It applies an
 * optional element filter and asks for the element's references with comment references disabled
 * by hints. It then passes on only the references that cover the occurrence and resolve to the
 * target. GoNoCommentsUsageSearcher runs the collected requests.
 */
package com.selradex.usages;

import com.selradex.comments.GoCommentReferenceContributor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceService;
import com.intellij.psi.ReferenceRange;
import com.intellij.psi.search.RequestResultProcessor;
import com.intellij.psi.search.SearchRequestCollector;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.SearchSession;
import com.intellij.psi.search.UsageSearchContext;

import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoNoCommentsOptimizer extends SearchRequestCollector {
  /**
   * When null, every text occurrence is checked for references.
   */
  @Nullable
  private final Predicate<PsiElement> myReferenceElementPredicate;

  public GoNoCommentsOptimizer(@NotNull PsiElement element, @Nullable Predicate<PsiElement> referenceElementPredicate) {
    super(new SearchSession(element));
    myReferenceElementPredicate = referenceElementPredicate;
  }

  @Override
  public void searchWord(@NotNull String word,
                         @NotNull SearchScope searchScope,
                         short searchContext,
                         boolean caseSensitively,
                         @NotNull PsiElement searchTarget) {
    // Delegates to the six-argument overload, so the comment bit is removed in one place only.
    searchWord(word, searchScope, searchContext, caseSensitively, searchTarget, new Processor(searchTarget, myReferenceElementPredicate));
  }

  @Override
  public void searchWord(@NotNull String word,
                         @NotNull SearchScope searchScope,
                         short searchContext,
                         boolean caseSensitively,
                         @NotNull PsiElement searchTarget,
                         @NotNull RequestResultProcessor processor) {
    short noCommentsContext = excludeComments(searchContext);
    super.searchWord(word, searchScope, noCommentsContext, caseSensitively, searchTarget, processor);
  }
  
  /**
   * ANY includes comments, so it is replaced by the explicit union of the remaining contexts. Any
   * other value just has IN_COMMENTS cleared, so IN_CODE | IN_COMMENTS becomes IN_CODE, and a
   * context of only IN_COMMENTS becomes 0.
   */
  private static short excludeComments(short searchContext) {
    // UsageSearchContext.IN_COMMENTS == 2
    if (searchContext == UsageSearchContext.ANY) return UsageSearchContext.IN_STRINGS | UsageSearchContext.IN_CODE | UsageSearchContext.IN_FOREIGN_LANGUAGES | UsageSearchContext.IN_PLAIN_TEXT;
    return (short)(searchContext & ~UsageSearchContext.IN_COMMENTS);
  }
  
  private static final class Processor extends RequestResultProcessor {
    private final PsiElement myTarget;
    @Nullable
    private final Predicate<PsiElement> myReferenceElementPredicate;
    
    private Processor(@NotNull PsiElement target, @Nullable Predicate<PsiElement> referenceElementPredicate) {
      super(target);
      myTarget = target;
      myReferenceElementPredicate = referenceElementPredicate;
    }

    @Override
    public boolean processTextOccurrence(@NotNull PsiElement element, int offsetInElement, @NotNull com.intellij.util.Processor<? super PsiReference> consumer) {
      // An invalidated target ends the whole search, not just this occurrence.
      if (!myTarget.isValid()) return false;
      // Elements rejected by the filter are skipped, but returning true keeps the search going.
      if (myReferenceElementPredicate != null && !myReferenceElementPredicate.test(element)) return true;
      PsiReferenceService.Hints hints = new GoCommentReferenceContributor.DisableCommentRefs(myTarget, offsetInElement);
      List<PsiReference> references = PsiReferenceService.getService().getReferences(element, hints);
      for (int i = 0; i < references.size(); i++) {
        PsiReference ref = references.get(i);
        // Checking for cancellation on each reference lets a long reference list be aborted.
        ProgressManager.checkCanceled();
        // A reference counts only if its range contains the matched offset and it resolves to the
        // target. A false from the consumer stops the search at once.
        if (ReferenceRange.containsOffsetInElement(ref, offsetInElement) && ref.isReferenceTo(myTarget) && !consumer.process(ref)) {
          return false;
        }
      }
      return true;
    }
  }
}
