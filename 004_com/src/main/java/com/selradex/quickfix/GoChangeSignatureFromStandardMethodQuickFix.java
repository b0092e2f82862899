/*
 * Offers to change a named function or method's signature to an expected signature when the fix is
 * created directly on the declaration. The base class receives the expected signature, with the
 * third constructor flag set to true. There is no usage to resolve, so the element is the method
 * itself and no location is skipped.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoSignature;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoChangeSignatureFromStandardMethodQuickFix extends GoChangeSignatureToExpectedQuickFix {
  public GoChangeSignatureFromStandardMethodQuickFix(@NotNull GoNamedSignatureOwner signatureOwner,
                                                     @NotNull GoSignature expectedSignature) {
    super(signatureOwner, expectedSignature, true);
  }

  @Nullable
  @Override
  protected GoNamedSignatureOwner getMethod(@NotNull PsiElement element) {
    // The element given to the constructor is already the signature owner, so a cast is enough.
    return ObjectUtils.tryCast(element, GoNamedSignatureOwner.class);
  }

  @Nullable
  @Override
  protected GoCompositeElement getLocationToSkip(@NotNull PsiElement element) {
    // The fix starts from the declaration rather than from a usage, so there is no usage location
    // to exclude.
    return null;
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.change.signature.to.expected.name");
  }
}
