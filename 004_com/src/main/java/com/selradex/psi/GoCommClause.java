/*
 * One clause of a select statement: its head GoCommCase and the statements that run when that
 * communication proceeds.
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

public interface GoCommClause extends GoCaseClause {
  /**
   * Annotated not null, so every clause has a head to inspect for its send, receive or default.
   */
  @NotNull
  GoCommCase getCommCase();

  /** The "case" keyword, inside the comm case. */
  @Override
  @Nullable
  PsiElement getCase();

  @NotNull
  List<GoStatement> getStatementList();

  @Nullable
  PsiElement getColon();

  @Nullable PsiElement getDefault();
}
