package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One replacement of a replace directive: the replaced module spec, "=>", and the module spec or
 * local path it is replaced with.
 */
public interface VgoReplacement extends PsiElement {

  @NotNull
  List<VgoModuleSpec> getModuleSpecList();

  @Nullable
  PsiElement getReplaceOperator();

  /**
   * The replaced module spec, left of "=>".
   */
  @NotNull
  VgoModuleSpec getSource();

  /**
   * The replacement, right of "=>"; null while it is not written yet.
   */
  @Nullable
  VgoModuleSpec getTarget();

}
