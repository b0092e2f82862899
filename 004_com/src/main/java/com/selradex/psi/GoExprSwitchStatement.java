/*
 * A switch over expression values: an optional init statement and tag, then case clauses in
 * braces.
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

public interface GoExprSwitchStatement extends GoSwitchStatement {
  @NotNull
  List<GoExprCaseClause> getExprCaseClauseList();

  @Nullable
  GoExpression getExpression();

  @Nullable
  GoStatement getStatement();

  @NotNull
  GoSwitchStart getSwitchStart();

  @NotNull
  PsiElement getLbrace();

  @Nullable
  PsiElement getRbrace();

  /**
   * The semicolon ending the init part, as in switch x := f(); x {…}.
   */
  @Nullable
  PsiElement getSemicolon();

  @Nullable GoStatement getInitStatement();

  /**
   * The tag each case is compared with. It is null for a bare switch {…} whose cases are boolean
   * conditions.
   */
  @Nullable GoExpression getCondition();
}
