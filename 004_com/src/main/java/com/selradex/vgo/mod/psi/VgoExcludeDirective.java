package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.impl.VgoOnlyModFileDirective;
import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An exclude directive that lists module versions, single or inside parens.
 */
public interface VgoExcludeDirective extends VgoOnlyModFileDirective {

  @NotNull
  List<VgoModuleSpec> getModuleSpecList();

  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  @NotNull
  PsiElement getExclude();

}
