/*
 * Offers two completion items that run the fill-fields intentions, one for all fields and one for
 * chosen fields. They are offered only when the caret is on an unqualified reference that stands
 * alone as a keyless element of a composite literal. Each item is added only if its intention
 * reports that it is available there, and choosing it triggers the intention through the insert
 * handler.
 */
package com.selradex.completion;

import com.selradex.i18n.GoBundle;
import com.selradex.intentions.expressions.structLiteral.GoFillAllFieldsIntention;
import com.selradex.intentions.expressions.structLiteral.GoFillFieldsIntention;
import com.selradex.intentions.expressions.structLiteral.GoFillFieldsIntentionBase;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoValue;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.AutoCompletionPolicy;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class GoFillFieldsCompletionProvider extends CompletionProvider<CompletionParameters> {
  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters,
                                @NotNull ProcessingContext context,
                                @NotNull CompletionResultSet result) {
    PsiElement position = parameters.getPosition();
    GoReferenceExpression ref = PsiTreeUtil.getParentOfType(position, GoReferenceExpression.class);
    // A qualified reference such as pkg.Name is skipped, so the items appear only for a bare
    // identifier.
    if (ref != null && ref.getQualifier() == null) {
      if (isInsideLiteralInElementStartPosition(ref)) {
        // The result set is replaced by the one returned here, so both items below are matched
        // against the prefix in that way.
        result = GoCompletionUtil.withCamelHumpPrefixMatcher(result);
        // Priority 47 against 46 puts the fill-all item above the fill-selected item.
        add(parameters.getEditor(), result, ref, new GoFillAllFieldsIntention(), GoBundle.message("go.completion.fill.all.fields.lookup.string"), 47);
        add(parameters.getEditor(), result, ref, new GoFillFieldsIntention(), GoBundle.message("go.completion.fill.selected.fields.lookup.string"), 46);
      }
    }
  }

  private static void add(@NotNull Editor editor,
                          @NotNull CompletionResultSet result,
                          @NotNull GoReferenceExpression ref,
                          @NotNull GoFillFieldsIntentionBase fillFields,
                          @Nls @NotNull String lookupString,
                          int priority) {
    // The intention's own availability check decides whether the item appears, so the list never
    // offers an action that could not run at this spot.
    if (fillFields.isAvailable(ref.getProject(), editor, ref, true)) {
      LookupElement lookupElement = LookupElementBuilder.create(lookupString)
        .withIcon(AllIcons.Actions.RealIntentionBulb)
        .withInsertHandler(new GoInvokeIntentionInsertHandler(fillFields))
        .withAutoCompletionPolicy(AutoCompletionPolicy.NEVER_AUTOCOMPLETE);
      result.addElement(PrioritizedLookupElement.withPriority(lookupElement, priority));
    }
  }

  /**
   * Walks two levels up: the reference must be wrapped in a value, and that value must belong to
   * an element. With S{fo} this gives true. With S{Name: fo} it gives false because the element
   * has a key, and tryCast yields null for any other parent.
   */
  private static boolean isInsideLiteralInElementStartPosition(@NotNull GoReferenceExpression ref) {
    GoValue value = ObjectUtils.tryCast(ref.getParent(), GoValue.class);
    GoElement element = value != null ? ObjectUtils.tryCast(value.getParent(), GoElement.class) : null;
    return element != null && element.getKey() == null;
  }
}
