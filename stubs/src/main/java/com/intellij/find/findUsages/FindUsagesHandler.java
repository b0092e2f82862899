// Stand-in for the host platform: only what this project calls.
package com.intellij.find.findUsages;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;

/** Finds the usages of an element: by default its references in the options' scope. */
public abstract class FindUsagesHandler {
  private final PsiElement myPsiElement;

  protected FindUsagesHandler(@NotNull PsiElement psiElement) {
    myPsiElement = psiElement;
  }

  public final @NotNull PsiElement getPsiElement() {
    return myPsiElement;
  }

  public final @NotNull Project getProject() {
    return myPsiElement.getProject();
  }

  public PsiElement @NotNull [] getPrimaryElements() {
    return new PsiElement[]{myPsiElement};
  }

  public PsiElement @NotNull [] getSecondaryElements() {
    return PsiElement.EMPTY_ARRAY;
  }

  public @NotNull FindUsagesOptions getFindUsagesOptions(@Nullable DataContext dataContext) {
    return new FindUsagesOptions(getProject());
  }

  public @NotNull AbstractFindUsagesDialog getFindUsagesDialog(boolean isSingleFile, boolean toShowInNewTab, boolean mustOpenInNewTab) {
    return new CommonFindUsagesDialog(myPsiElement, getProject(), getFindUsagesOptions(null), toShowInNewTab, mustOpenInNewTab, isSingleFile, this);
  }

  /** Reports each reference to the element in the options' scope (when usages are asked for); false when the processor stopped. */
  public boolean processElementUsages(@NotNull PsiElement element, @NotNull Processor<? super UsageInfo> processor,
                                      @NotNull FindUsagesOptions options) {
    if (!options.isUsages) return true;
    ReferencesSearch.SearchParameters parameters = new ReferencesSearch.SearchParameters(element, options.searchScope, false, options.fastTrack);
    return ReferencesSearch.search(parameters).forEach((Processor<PsiReference>)ref -> ReadAction.compute(() -> processor.process(new UsageInfo(ref))));
  }

  /** The references highlighted in an editor for the target. */
  public @NotNull Collection<PsiReference> findReferencesToHighlight(@NotNull PsiElement target, @NotNull SearchScope searchScope) {
    return ReferencesSearch.search(target, searchScope, false).findAll();
  }
}
