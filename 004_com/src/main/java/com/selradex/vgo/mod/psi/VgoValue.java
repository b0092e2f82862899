/*
 * PSI value node, optionally holding a toolchain-version token or an identifier.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface VgoValue extends PsiElement {

  @Nullable
  PsiElement getToolchainVersion();

  @Nullable
  PsiElement getIdentifier();

}
