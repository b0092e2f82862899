// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

public final class SharedPsiElementImplUtil {
  private SharedPsiElementImplUtil() {
  }

  /** The element's own reference plus those the registered reference contributors give. */
  public static PsiReference @NotNull [] getReferences(@NotNull PsiElement element) {
    PsiReference ref = element.getReference();
    PsiReference[] own = ref == null ? PsiReference.EMPTY_ARRAY : new PsiReference[]{ref};
    if (!(element instanceof com.intellij.psi.ContributedReferenceHost)) return own;
    PsiReference[] contributed = com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(element);
    if (own.length == 0) return contributed;
    PsiReference[] all = java.util.Arrays.copyOf(own, own.length + contributed.length);
    System.arraycopy(contributed, 0, all, own.length, contributed.length);
    return all;
  }
}
