/*
 * Drives a change-signature quick fix from one usage, where the values at that usage disagree with
 * a parameter list of the called function or method. Subclasses supply the hooks: find the usage,
 * find its top-level method, pick which parameter list to compare, collect the usage's
 * expressions, and write the new list into the refactoring builder. Both isAvailable and invoke
 * run the same lookup chain and buildParameters; isAvailable also sorts the differences into
 * added, removed and changed parameters to pick the fix text stored in myText. invoke recomputes
 * everything and then runs the refactoring on each target that refactorImplementations hands back.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoParameterInfo;
import com.selradex.util.GoUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageViewUtil;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public abstract class GoChangeSignatureFromUsageQuickFix<T extends GoCompositeElement> extends GoChangeSignatureQuickFixBase {
  protected GoChangeSignatureFromUsageQuickFix(@NotNull T element) {
    super(element);
  }

  /**
   * Returns null when the element is not the kind of usage this fix handles, which makes the fix
   * unavailable.
   */
  @Nullable
  protected abstract T getLocation(@NotNull PsiElement element);

  @Nullable
  protected abstract GoNamedSignatureOwner getMethod(@NotNull T location);

  /**
   * Chooses which parameter list of the signature the usage is compared with, such as the input or
   * the result parameters.
   */
  @NotNull
  protected abstract List<GoParameterInfo> getParameters(@NotNull GoSignature signature);

  @NotNull
  protected abstract @Unmodifiable List<TypeOwnerHolder> getExpressions(@NotNull T location);

  @Nls
  @NotNull
  protected abstract String getParameterKind(int count);

  /**
   * Writes the computed parameter list into the builder, into whichever list getParameters read
   * from.
   */
  protected abstract void updateRefactoring(@NotNull GoChangeSignatureBuilder refactoring,
                                            @NotNull List<GoParameterInfo> result);

  @Override
  public boolean isAvailable(@NotNull Project project,
                             @NotNull PsiFile psiFile,
                             @NotNull PsiElement element,
                             @NotNull PsiElement context) {
    T location = getLocation(element);
    if (location == null) return false;

    GoNamedSignatureOwner method = getMethod(location);
    // The fix is offered only when the target's file is in the project; invoke does not repeat
    // this check.
    if (method == null || !GoUtil.isInProject(method.getContainingFile())) return false;

    GoSignature signature = method.getSignature();
    if (signature == null) return false;

    List<TypeOwnerHolder> expressions = getExpressions(location);
    List<GoParameterInfo> parameters = getParameters(signature);

    HtmlBuilder preview = new HtmlBuilder();
    List<GoParameterInfo> newParameters = new SmartList<>();
    List<GoParameterInfo> removedParameters = new SmartList<>();
    List<GoParameterInfo> changeParameters = new SmartList<>();
    Set<String> existingNames = GoNameSuggestionProvider.getNamesInContext(signature);
    // A null result means no new parameter list could be built from the expressions, so no fix is
    // offered. The three lists come back filled with the added, removed and changed parameters,
    // and preview comes back with HTML used only by the mixed message.
    List<GoParameterInfo> result = buildParameters(expressions, parameters, preview, newParameters, removedParameters, changeParameters,
                                                   existingNames);
    if (result == null) return false;

    String methodKind = UsageViewUtil.getType(method);
    String methodName = method.getName();
    // getOnlyItem returns null unless the list has exactly one element. A single addition
    // therefore wins over any removals or changes, then a single removal, then a single change,
    // and anything else falls through to the mixed message.
    GoParameterInfo newParameter = ContainerUtil.getOnlyItem(newParameters);
    if (newParameter != null) {
      HtmlChunk newParameterTypeText = getTypeText(newParameter);
      // The ordinal is the 1-based position in the new list: a parameter added at index 2 is
      // reported as the 3rd.
      int ordinal = result.indexOf(newParameter) + 1;
      myText = HtmlChunk.raw(GoBundle.message("go.fix.change.signature.from.usage.add", newParameterTypeText, ordinal, getParameterKind(1),
                                              methodKind, methodName));
      return true;
    }

    GoParameterInfo removedParameter = ContainerUtil.getOnlyItem(removedParameters);
    if (removedParameter != null) {
      // A removed parameter has no place in the new list, so its ordinal comes from its old index,
      // e.g. old index 0 gives "1st".
      int ordinal = removedParameter.getOldIndex() + 1;
      myText = HtmlChunk.raw(GoBundle.message("go.fix.change.signature.from.usage.remove", ordinal, getParameterKind(1), methodKind,
                                              methodName));
      return true;
    }

    GoParameterInfo changedParameter = ContainerUtil.getOnlyItem(changeParameters);
    if (changedParameter != null) {
      int oldIndex = changedParameter.getOldIndex();
      // The old index must point into the current list before its type can be read; if it does
      // not, the fix is hidden instead of throwing.
      if (oldIndex < 0 || oldIndex >= parameters.size()) return false;
      HtmlChunk oldTypeText = getTypeText(parameters.get(oldIndex));
      HtmlChunk newTypeText = getTypeText(changedParameter);
      int ordinal = result.indexOf(changedParameter) + 1;
      myText = HtmlChunk.raw(GoBundle.message("go.fix.change.signature.from.usage.change", ordinal, getParameterKind(1), methodKind,
                                              methodName, oldTypeText, newTypeText));
      return true;
    }

    // The plural form is requested with count 2, and the preview HTML lists the individual
    // differences.
    myText = HtmlChunk.raw(GoBundle.message("go.fix.change.signature.from.usage.mix", getParameterKind(2), methodKind, methodName, preview));
    return true;
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile psiFile,
                     @Nullable Editor editor,
                     @NotNull PsiElement element,
                     @NotNull PsiElement context) {
    T location = getLocation(element);
    if (location == null) return;

    GoNamedSignatureOwner method = getMethod(location);
    if (method == null) return;

    GoSignature signature = method.getSignature();
    if (signature == null) return;

    List<TypeOwnerHolder> expressions = getExpressions(location);
    List<GoParameterInfo> parameters = getParameters(signature);

    HtmlBuilder preview = new HtmlBuilder();
    Set<String> existingNames = GoNameSuggestionProvider.getNamesInContext(signature);
    // This overload takes no classification lists, because invoke needs only the final parameter
    // list.
    List<GoParameterInfo> result = buildParameters(expressions, parameters, preview, existingNames);
    if (result == null) return;

    // The callback receives the declaration to change together with a flag that is forwarded to
    // the builder. Each target gets a fresh builder carrying the same result list and skip
    // location.
    refactorImplementations(method, editor, (target, refactorImplementations) -> {
      GoChangeSignatureBuilder refactoring = GoChangeSignatureBuilder.create(target)
        .refactorImplementations(refactorImplementations)
        .withLocationToSkip(location);
      updateRefactoring(refactoring, result);
      doRefactoring(target, project, refactoring);
    });
  }

  @Nullable
  protected static GoNamedSignatureOwner getTopLevelMethod(@NotNull PsiElement element) {
    // Walks up strictly, starting at the parent, and stops at a function literal. A usage inside a
    // closure therefore gets null rather than the function that encloses the literal.
    GoNamedSignatureOwner method = PsiTreeUtil.getParentOfType(element, GoNamedSignatureOwner.class, true, GoFunctionLit.class);
    // A named owner that is not a top-level declaration is rejected as well, so callers get either
    // a top-level function or method, or null.
    return GoPsiUtil.isTopLevelDeclaration(method) ? method : null;
  }
}
