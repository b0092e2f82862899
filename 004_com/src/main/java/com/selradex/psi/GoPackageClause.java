package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoPackageClause extends GoCompositeElement, StubBasedPsiElement<GoPackageClauseStub> {
  @NotNull
  PsiElement getPackage();

  @Nullable
  PsiElement getIdentifier();

  @Nullable
  PsiElement getSemicolon();

  /** The package name; null while the clause has none. */
  @Nullable
  String getName();

  /** Renames the package in this clause. */
  void setName(@NotNull String name);

  /** The canonical import path of an import comment on the clause's line ({@code package x // import "a/b"}), null without one. */
  @Nullable
  String getCanonicalPath();
}
