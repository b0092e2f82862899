package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSimpleStatement extends GoStatement {
  @Nullable
  GoLeftHandExprList getLeftHandExprList();

  @Nullable
  GoShortVarDeclaration getShortVarDeclaration();

  @Nullable
  GoStatement getStatement();

  /** An expression standing directly in the statement (an expression statement's one is in its left-hand list). */
  @Nullable
  default GoExpression getExpression() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, GoExpression.class);
  }
}
