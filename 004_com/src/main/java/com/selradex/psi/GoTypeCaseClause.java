/*
 * One clause of a type switch with its statements; the case, default and colon tokens may all be
 * null, and getTypes lists the clause's types beside the single getType.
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

public interface GoTypeCaseClause extends GoCaseClause {
  @NotNull
  List<GoStatement> getStatementList();

  @Nullable
  GoType getType();

  @Nullable
  PsiElement getCase();

  @Nullable
  PsiElement getColon();

  @Nullable
  PsiElement getDefault();

  @NotNull List<GoType> getTypes();

  boolean isDefault();
}
