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

  /** The constant value of the key: of its expression, or of the constant a bare name is ("Mon" in "[...]T{Mon: v}"); null for a field name. */
  default @Nullable com.selradex.util.Value<?> getValue() {
    GoExpression expression = getExpression();
    if (expression != null) return expression.getValue();
    return getFieldName() != null && getFieldName().resolve() instanceof GoConstDefinition constant ? constant.getValue() : null;
  }
}
