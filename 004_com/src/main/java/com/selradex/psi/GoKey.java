package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoKey extends GoCompositeElement {
  @Nullable
  GoExpression getExpression();

  @Nullable
  GoFieldName getFieldName();

  /** The constant value of the key's expression, or null (a field name has none). */
  default @Nullable com.selradex.util.Value<?> getValue() {
    GoExpression expression = getExpression();
    return expression != null ? expression.getValue() : null;
  }
}
