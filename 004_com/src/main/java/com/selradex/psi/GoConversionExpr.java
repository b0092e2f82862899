/*
 * A type conversion T(x), written like a call but with a type where the callee would be.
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

public interface GoConversionExpr extends GoCallLikeExpr {
  @NotNull
  GoType getType();

  /**
   * Nullable, for a conversion with nothing yet between the parentheses.
   */
  @Nullable
  GoExpression getExpression();

  @NotNull
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  /**
   * The trailing comma Go allows in T(x,). It is null when none is written.
   */
  @Nullable
  PsiElement getComma();
}
