package com.selradex.psi.impl;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a name of the cgo pseudo-package "C" ("C.int", "C.struct_x"): its declarations are not Go code, so
 * the checks that meet this type leave it alone instead of reporting errors the C side would not have.
 */
public class GoCType extends GoLightType<PsiElement> {
  public GoCType(@NotNull PsiElement element) {
    super(element);
  }

  @Override
  public String getText() {
    return "C";
  }
}
