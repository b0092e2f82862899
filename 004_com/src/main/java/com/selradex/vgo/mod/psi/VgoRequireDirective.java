package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.impl.VgoOnlyModFileDirective;
import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A require directive that lists module specs, single or inside parens.
 */
public interface VgoRequireDirective extends VgoOnlyModFileDirective {

  @NotNull
  List<VgoModuleSpec> getModuleSpecList();

  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  @NotNull
  PsiElement getRequire();

}
