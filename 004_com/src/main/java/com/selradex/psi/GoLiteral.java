/*
 * Declares the PSI view of a basic Go literal, with one nullable accessor for each literal token
 * kind and a separate numeric check.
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

public interface GoLiteral extends GoExpression {
  /**
   * Callers learn which form the literal is written in by finding the one accessor here that
   * returns a non-null token.
   */
  @Nullable
  PsiElement getBin();

  @Nullable
  PsiElement getChar();

  @Nullable
  PsiElement getDecimali();

  @Nullable
  PsiElement getFloat();

  @Nullable
  PsiElement getFloati();

  @Nullable
  PsiElement getHex();

  @Nullable
  PsiElement getInt();

  @Nullable
  PsiElement getOct();

  boolean isNumeric();
}
