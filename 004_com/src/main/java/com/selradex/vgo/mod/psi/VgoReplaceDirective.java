package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A replace directive that lists replacements, single or inside parens.
 */
public interface VgoReplaceDirective extends PsiElement {

  @NotNull
  List<VgoReplacement> getReplacementList();

  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  @NotNull
  PsiElement getReplace();

}
