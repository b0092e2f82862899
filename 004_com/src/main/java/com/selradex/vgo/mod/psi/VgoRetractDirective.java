package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.impl.VgoOnlyModFileDirective;
import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A retract directive that lists retracted versions or ranges, single or inside parens.
 */
public interface VgoRetractDirective extends VgoOnlyModFileDirective {

  @NotNull
  List<VgoRetractSpec> getRetractSpecList();

  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  @NotNull
  PsiElement getRetract();

}
