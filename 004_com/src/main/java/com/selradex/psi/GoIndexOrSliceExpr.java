package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoIndexOrSliceExpr extends GoExpression {
  @NotNull
  List<GoExpression> getExpressionList();

  @Nullable
  GoType getType();

  @NotNull
  PsiElement getLbrack();

  @Nullable
  PsiElement getRbrack();

  @Nullable
  PsiElement getComma();

  @Nullable GoExpression getExpression();

  boolean isIndexExpression();

  /** The index "a[i]" as first, or the bounds of a slice "a[low:high:max]", each null when left out. */
  @NotNull
  default com.intellij.openapi.util.Trinity<GoExpression, GoExpression, GoExpression> getIndices() {
    return GoPsiImplUtil.getIndices(this);
  }
}
