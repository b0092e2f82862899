/*
 * One key-value entry, made of a key, an equals token and a value. Each part is nullable, so
 * callers check it before use.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface VgoKeyValue extends PsiElement {

  @Nullable
  VgoKey getKey();

  @Nullable
  VgoValue getValue();

  @Nullable
  PsiElement getEq();

}
