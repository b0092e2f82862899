/*
 * Offers a change-signature fix at a reference to a named function or method that is used where a
 * different function type is expected. The base class receives the expected signature, and the
 * third constructor flag is false here. The hooks below resolve the reference to find the
 * declaration to change, and they mark the reference itself as the location to skip.
 */
package com.selradex.quickfix;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoResolvable;
import com.selradex.psi.GoSignature;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoChangeSignatureFromFunctionTypeQuickFix extends GoChangeSignatureToExpectedQuickFix {
  public GoChangeSignatureFromFunctionTypeQuickFix(@NotNull PsiElement element, @NotNull GoSignature expectedSignature) {
    super(element, expectedSignature, false);
  }

  @Nullable
  @Override
  protected GoNamedSignatureOwner getMethod(@NotNull PsiElement element) {
    GoResolvable location = ObjectUtils.tryCast(element, GoResolvable.class);
    if (location == null) return null;
    // Returns null when the element is not resolvable, when it resolves to nothing, or when it
    // resolves to something that is not a named signature owner. Any of these leaves no
    // declaration to change.
    return ObjectUtils.tryCast(location.resolve(), GoNamedSignatureOwner.class);
  }

  @Nullable
  @Override
  protected GoCompositeElement getLocationToSkip(@NotNull PsiElement element) {
    // The usage element itself is handed back as the location to skip, unlike the standard-method
    // variant, which skips nothing.
    return (GoCompositeElement)ObjectUtils.tryCast(element, GoResolvable.class);
  }

  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  @Override
  public String getFamilyName() {
    return GoBundle.message("go.fix.change.signature.from.function.type.name");
  }
}
