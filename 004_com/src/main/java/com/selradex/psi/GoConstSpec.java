/*
 * One line of a const declaration: the names, an optional type and the values after =, with names
 * and values paired by position.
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

public interface GoConstSpec extends GoVarOrConstSpec<GoConstDefinition>, StubBasedPsiElement<GoConstSpecStub> {
  @NotNull
  List<GoConstDefinition> getConstDefinitionList();

  @NotNull
  List<GoExpression> getExpressionList();

  @Nullable
  GoType getType();

  /**
   * Null when the spec has no "= values" part, which Go allows inside a parenthesized group.
   */
  @Nullable
  PsiElement getAssign();

  @NotNull List<GoConstDefinition> getDefinitionList();
}
