/*
 * Template macro that proposes Go variable names for the element at the template's start offset,
 * using the name suggestion provider. calculateResult and calculateLookupItems each recompute the
 * same suggestion set. The first name becomes the result text, and the whole set is offered as a
 * lookup list only when it has at least two entries. The lookup is shown unfocused, and the macro
 * is limited to Go live-template contexts.
 */
package com.selradex.editor.template;

import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoTypeOwner;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupFocusDegree;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoSuggestVariableNameMacro extends Macro {
  @NotNull
  @Override
  public String getName() {
    return "goSuggestVariableName";
  }
  
  @Override
  public boolean isAcceptableInContext(TemplateContextType context) {
    return context instanceof GoLiveTemplateContextType;
  }
  
  @Nullable
  @Override
  public Result calculateResult(@NotNull Expression @NotNull [] params, ExpressionContext context) {
    // Takes the first name in the set's iteration order; an empty set gives no result.
    Collection<String> names = getSuggestedNames(context);
    String firstName = ContainerUtil.getFirstItem(names);
    return firstName != null ? new TextResult(firstName) : null;
  }

  @Override
  public @Nullable LookupElement @Nullable [] calculateLookupItems(@NotNull Expression @NotNull [] params, ExpressionContext context) {
    Set<String> names = getSuggestedNames(context);
    // With fewer than two names there is nothing to choose between, so null is returned and no
    // lookup list is built.
    return names.size() >= 2 ? ContainerUtil.map2Array(names, LookupElement.class, value -> LookupElementBuilder.create(value)) : null;
  }
  
  @NotNull
  private static Set<String> getSuggestedNames(ExpressionContext context) {
    // Any step may come up empty (no editor, no PSI file, no leaf at the offset), and the Optional
    // chain turns each of those cases into a null element.
    PsiElement element = 
      Optional.of(context).map(ExpressionContext::getEditor).map(Editor::getDocument)
        .map(document -> PsiDocumentManager.getInstance(context.getProject()).getPsiFile(document))
        .map(file -> file.findElementAt(context.getStartOffset())).orElse(null);
    // Only the leaf's direct parent is checked; if it is not a type owner there is nothing to
    // name, and the set is empty.
    GoTypeOwner owner = ObjectUtils.tryCast(element != null ? element.getParent() : null, GoTypeOwner.class);
    if (owner == null) return Collections.emptySet();
    // A named owner's current name is forbidden so it is not suggested back, and the option below
    // also skips names derived from it.
    Set<String> forbidden = owner instanceof GoNamedElement ? Collections.singleton(((GoNamedElement)owner).getName()) 
                                                            : Collections.emptySet();
    GoNameSuggestionProvider.Settings settings = 
      new GoNameSuggestionProvider.Settings(Collections.emptySet(), forbidden, 
                                            GoNameSuggestionProvider.Option.DO_NOT_SUGGEST_NAMES_BASED_ON_INITIAL_NAME);
    return GoNameSuggestionProvider.getSuggestedNames(owner, owner, settings);
  }

  @Override
  public @NotNull LookupFocusDegree getLookupFocusDegree() {
    return LookupFocusDegree.UNFOCUSED;
  }
}
