// Stand-in for the host platform: only what this project calls.
package com.intellij.psi;

import org.jetbrains.annotations.Nullable;

public interface PsiNameIdentifierOwner extends PsiNamedElement {
  @Nullable PsiElement getNameIdentifier();

  default @Nullable PsiElement getIdentifyingElement() {
    return getNameIdentifier();
  }
}
