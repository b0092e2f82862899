package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoArrayOrSliceType extends GoCompositeType {
  @Nullable
  GoType getType();

  @Nullable
  GoExpression getExpression();

  @NotNull
  PsiElement getLbrack();

  @Nullable
  PsiElement getRbrack();

  @Nullable
  PsiElement getTripleDot();

  boolean isArray();
  /** The length of an array type, its constant value ("[4]T", "[n]T", "[...]T{a, b}"); -1 for a slice or a length that cannot be told here. */
  int getLength();
}
