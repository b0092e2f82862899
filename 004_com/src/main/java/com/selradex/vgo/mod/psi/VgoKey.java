/*
 * Key part of a key-value entry, which is either a default token or an identifier. Both getters
 * are nullable.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface VgoKey extends PsiElement {

  @Nullable
  PsiElement getDefault();

  @Nullable
  PsiElement getIdentifier();

}
