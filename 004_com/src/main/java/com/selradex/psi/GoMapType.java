/*
 * Declares the PSI view of a Go map type 'map[K]V', with a required 'map' keyword and brackets
 * that may be missing.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoMapType extends GoCompositeType {
  /**
   * Holds the types written in the map type, while getKeyType and getValueType pick out the K and
   * V positions and may each be null.
   */
  @NotNull
  List<GoType> getTypeList();

  @NotNull
  PsiElement getMap();

  @Nullable
  PsiElement getLbrack();

  @Nullable
  PsiElement getRbrack();

  @Nullable GoType getKeyType();

  @Nullable GoType getValueType();
}
