/*
 * Extends Go find-usages for methods so that, when the options ask for base methods, usages of the
 * methods found by the super-method search are reported before the method's own usages. The
 * overridesBase flag is passed both to the method dialog and to the options built by
 * getFindUsagesOptions. processElementUsages runs the super-method search and hands each base
 * method to a processor that runs its own reference search. That processor turns every reference
 * into a UsageInfo. If the consumer stops, the whole search stops.
 */
package com.selradex.usages;

import com.selradex.go.GoGotoUtil;
import com.selradex.go.GoSuperMethodSearch;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferencesSearch;
import com.intellij.find.findUsages.AbstractFindUsagesDialog;
import com.intellij.find.findUsages.FindUsagesOptions;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.ReadActionProcessor;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class GoMethodFindUsagesHandler extends GoFindUsagesHandler {
  @NotNull private final PsiElement myElement;
  /**
   * Passed unchanged to GoMethodFindUsagesDialog and GoMethodFindUsagesOptions; it is not read
   * anywhere else here.
   */
  private final boolean myOverridesBase;

  GoMethodFindUsagesHandler(@NotNull PsiElement element, boolean overridesBase, boolean highlightCommentReferences) {
    super(element, highlightCommentReferences);
    myElement = element;
    myOverridesBase = overridesBase;
  }

  @NotNull
  @Override
  public AbstractFindUsagesDialog getFindUsagesDialog(boolean isSingleFile, boolean toShowInNewTab, boolean mustOpenInNewTab) {
    // Only method declarations get the method-specific dialog; any other element falls back to the
    // inherited dialog.
    return myElement instanceof GoMethodDeclaration
           ? new GoMethodFindUsagesDialog(myElement, myOverridesBase, toShowInNewTab, mustOpenInNewTab, isSingleFile, this)
           : super.getFindUsagesDialog(isSingleFile, toShowInNewTab, mustOpenInNewTab);
  }

  @Override
  public boolean processElementUsages(@NotNull PsiElement element, @NotNull Processor<? super UsageInfo> processor,
                                      @NotNull FindUsagesOptions options) {
    // The base-method pass runs only for a method declaration with method options that have
    // findBaseMethods set, and is skipped in dumb mode, while indexes are unavailable. A false
    // from the super search means a consumer asked to stop, so the method's own usages are not
    // searched.
    if (element instanceof GoMethodDeclaration && options instanceof GoMethodFindUsagesOptions && ((GoMethodFindUsagesOptions)options).findBaseMethods &&
        !DumbService.isDumb(ReadAction.compute(this::getProject)) &&
        !ReadAction.compute(() -> GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH
                        .execute(GoGotoUtil.param((GoMethodDeclaration)element), createFindBaseProcessor((GoMethodFindUsagesOptions)options, processor)))) {
      return false;
    }
    return super.processElementUsages(element, processor, options);
  }

  @NotNull
  private static Processor<GoNamedSignatureOwner> createFindBaseProcessor(@NotNull FindUsagesOptions options,
                                                                          @NotNull Processor<? super UsageInfo> processor) {
    Processor<PsiReference> refProcessor = createRefProcessor(processor);
    // Each base method gets its own reference search in the options' scope. When isUsages is off,
    // nothing is searched, but returning true lets the super search continue.
    return o -> {
      GoNamedSignatureOwner m = (GoNamedSignatureOwner)o;
      SearchScope scope = options.searchScope;
      // The third argument ignores the access scope, so only options.searchScope limits the
      // results.
      if (options.isUsages && !GoReferencesSearch.search(new ReferencesSearch.SearchParameters(m, scope, true, options.fastTrack))
        .forEach(refProcessor)) {
        return false;
      }
      return true;
    };
  }

  @NotNull
  private static Processor<PsiReference> createRefProcessor(@NotNull Processor<? super UsageInfo> processor) {
    // processInReadAction runs inside a read action, which the PSI calls on each reference need.
    return new ReadActionProcessor<PsiReference>() {
      @Override
      public boolean processInReadAction(@NotNull final PsiReference ref) {
        TextRange rangeInElement = ref.getRangeInElement();
        // The usage spans the reference's range inside its element; for a range of 4 to 9, it
        // covers offsets 4 through 9. The final false marks it as a code usage.
        return processor.process(new UsageInfo(ref.getElement(), rangeInElement.getStartOffset(), rangeInElement.getEndOffset(), false));
      }
    };
  }

  @NotNull
  @Override
  public FindUsagesOptions getFindUsagesOptions(@Nullable DataContext dataContext) {
    return new GoMethodFindUsagesOptions(getProject(), myOverridesBase);
  }
}
