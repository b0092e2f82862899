package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Operator token of an assignment statement: plain = or a compound form such as +=, &^= or <<=.
 * Each getter returns its token when that operator is written.
 */
public interface GoAssignOp extends GoCompositeElement {
  @Nullable
  PsiElement getAssign();

  @Nullable
  PsiElement getBitAndAssign();

  @Nullable
  PsiElement getBitClearAssign();

  @Nullable
  PsiElement getBitOrAssign();

  @Nullable
  PsiElement getBitXorAssign();

  @Nullable
  PsiElement getMinusAssign();

  @Nullable
  PsiElement getMulAssign();

  @Nullable
  PsiElement getPlusAssign();

  @Nullable
  PsiElement getQuotientAssign();

  @Nullable
  PsiElement getRemainderAssign();

  @Nullable
  PsiElement getShiftLeftAssign();

  @Nullable
  PsiElement getShiftRightAssign();

  /**
   * The operator token whatever its kind, so callers need not test the twelve nullable getters
   * above one by one.
   */
  @NotNull PsiElement getOperator();
}
