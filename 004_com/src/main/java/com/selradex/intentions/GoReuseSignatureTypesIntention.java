/*
 * Offers a change-signature action that merges parameter types shared by neighbouring parameters,
 * for example turning a int, b int into a, b int. isAvailable and invoke both find the enclosing
 * function or method signature and run the same canReuseTypes check. invoke hands the actual
 * rewrite to GoChangeSignatureBuilder with type reuse turned on. The check maps each parameter to
 * a name, type text and variadic flag, and asks GoChangeSignatureUsageProcessor.canReuseType about
 * each parameter and the one after it.
 */
package com.selradex.intentions;

import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.selradex.refactor.changeSignature.GoChangeSignatureUsageProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoReuseSignatureTypesIntention extends GoBaseIntentionAction {
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getText() {
    return getFamilyName();
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    return GoBundle.message("go.intention.reuse.signature.types.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    // The search is strict and stops at a GoBlock, so a caret inside a function body does not make
    // the action available for that function.
    GoNamedSignatureOwner method = PsiTreeUtil.getParentOfType(element, GoNamedSignatureOwner.class, true, GoBlock.class);
    GoSignature signature = ObjectUtils.doIfNotNull(method, GoSignatureOwner::getSignature);
    return signature != null && canReuseTypes(signature) && super.isAvailable(project, editor, element);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    GoNamedSignatureOwner method = PsiTreeUtil.getParentOfType(element, GoNamedSignatureOwner.class, true, GoBlock.class);
    GoSignature signature = ObjectUtils.doIfNotNull(method, GoSignatureOwner::getSignature);
    // The check is repeated here because invoke receives the element again and does not rely on
    // the earlier isAvailable result.
    if (signature != null && canReuseTypes(signature)) {
      GoChangeSignatureBuilder.create(method).reuseTypes(true).processPrimaryMethod();
    }
  }

  /**
   * Parameters and results are checked on their own, and a match in either one is enough. A
   * missing result list counts as false.
   */
  private static boolean canReuseTypes(@NotNull GoSignature signature) {
    return canReuseTypes(signature.getParameters()) ||
           canReuseTypes(ObjectUtils.doIfNotNull(signature.getResult(), GoResult::getParameters));
  }

  private static boolean canReuseTypes(@Nullable GoParameters parameters) {
    if (parameters == null) return false;

    List<GoChangeSignatureUsageProcessor.NameTypeVariadic> mappedParameters =
      ContainerUtil.map(parameters.getDefinitionList(),
                        it -> new GoChangeSignatureUsageProcessor.NameTypeVariadic(it.getName(), getTypeText(it), it.isVariadic()));
    // Each parameter is paired with the next one. The last parameter is paired with null, so a
    // single-parameter list is still checked once.
    for (int i = 0; i < mappedParameters.size(); i++) {
      GoChangeSignatureUsageProcessor.NameTypeVariadic curr = mappedParameters.get(i);
      GoChangeSignatureUsageProcessor.NameTypeVariadic next = ContainerUtil.getOrElse(mappedParameters, i + 1, null);
      if (GoChangeSignatureUsageProcessor.canReuseType(curr, next)) return true;
    }
    return false;
  }

  /**
   * The type text is whatever type node directly follows the definition. In a, b int, definition a
   * is followed by a comma and gets "", while b gets "int".
   */
  private static @NotNull String getTypeText(@NotNull GoParamDefinition definition) {
    PsiElement element = skipWhitespacesCommentsAndTripleDotsForward(definition);
    return element instanceof GoType ? element.getText() : "";
  }

  private static @Nullable PsiElement skipWhitespacesCommentsAndTripleDotsForward(@NotNull GoParamDefinition definition) {
    PsiElement element = PsiTreeUtil.skipWhitespacesAndCommentsForward(definition);
    // The variadic marker is skipped, so in xs ...int the type found is int.
    if (PsiUtilCore.getElementType(element) == GoTypes.TRIPLE_DOT) element = PsiTreeUtil.skipWhitespacesAndCommentsForward(element);
    return element;
  }
}
