/*
 * PSI view of an ignore directive: the ignore keyword and optional parentheses around zero or more
 * relative file paths. It is typed as a VgoOnlyModFileDirective.
 */
package com.selradex.vgo.mod.psi;

import com.selradex.vgo.mod.psi.impl.VgoOnlyModFileDirective;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoIgnoreDirective extends VgoOnlyModFileDirective {

  /**
   * Never null; with no paths the list is empty.
   */
  @NotNull
  List<VgoRelativeFilePath> getRelativeFilePathList();

  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  @NotNull
  PsiElement getIgnore();

}
