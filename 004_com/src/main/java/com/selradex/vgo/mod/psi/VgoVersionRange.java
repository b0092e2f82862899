package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A bracketed version range of a retract directive, "[v1.0.0, v1.2.0]".
 */
public interface VgoVersionRange extends PsiElement {

  @Nullable
  PsiElement getComma();

  @NotNull
  PsiElement getLbrack();

  @Nullable
  PsiElement getRbrack();

  /**
   * The version tokens of the range in source order.
   */
  @NotNull
  List<PsiElement> getVersions();

}
