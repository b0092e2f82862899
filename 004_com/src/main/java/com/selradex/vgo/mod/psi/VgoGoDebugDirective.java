/*
 * PSI view of a godebug directive: the godebug keyword, optional parentheses and the key-value
 * entries. The list is never null.
 */
package com.selradex.vgo.mod.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface VgoGoDebugDirective extends PsiElement {

  @NotNull
  List<VgoKeyValue> getKeyValueList();

  /**
   * Null when the directive has no opening parenthesis.
   */
  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  @NotNull
  PsiElement getGodebug();

}
