/*
 * Offers a rewrite of a function or method signature through GoChangeSignatureBuilder with type
 * reuse turned off. It applies only when the caret is in a signature owner's declaration, outside
 * its body. Availability and invocation both locate the signature the same way. Invocation repeats
 * the check before changing anything.
 */
package com.selradex.intentions;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.refactor.changeSignature.GoChangeSignatureBuilder;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public final class GoExpandSignatureTypesIntention extends GoBaseIntentionAction {
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getText() {
    return getFamilyName();
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
   public String getFamilyName() {
    return GoBundle.message("go.intention.expand.signature.types.name");
  }

  @Override
  public boolean isAvailable(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    // Strict lookup skips the element itself and stops at a GoBlock. With the caret inside a
    // function body, this returns null and the intention is not offered.
    GoNamedSignatureOwner method = PsiTreeUtil.getParentOfType(element, GoNamedSignatureOwner.class, true, GoBlock.class);
    // Yields null when no owner was found, which makes the availability check fail.
    GoSignature signature = ObjectUtils.doIfNotNull(method, owner -> ((GoSignatureOwner)owner).getSignature());
    // The cheap PSI checks run before the base class availability check, so it is consulted only
    // for eligible signatures.
    return signature != null && GoChangeSignatureBuilder.reusesTypes(signature) && super.isAvailable(project, editor, element);
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiElement element) {
    GoNamedSignatureOwner method = PsiTreeUtil.getParentOfType(element, GoNamedSignatureOwner.class, true, GoBlock.class);
    GoSignature signature = ObjectUtils.doIfNotNull(method, owner -> ((GoSignatureOwner)owner).getSignature());
    // If the checks fail at invoke time, the method returns without changing anything.
    if (signature != null && GoChangeSignatureBuilder.reusesTypes(signature)) {
      //noinspection ConstantConditions
      GoChangeSignatureBuilder.create(method).reuseTypes(false).processPrimaryMethod();
    }
  }
}
