package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoCompositeLit extends GoExpression {
  @Nullable
  GoLiteralValue getLiteralValue();

  @Nullable
  GoType getType();

  /** The name of the literal's type, "T" of "T{…}" and of "pkg.T[int]{…}"; null for a type written out. */
  @Nullable
  default GoTypeReferenceExpression getTypeReferenceExpression() {
    GoType type = getType();
    return type != null ? type.getTypeReferenceExpression() : null;
  }

  /** The type arguments written on the literal's type, "[int]" of "List[int]{…}"; null for none. */
  @Nullable
  default GoTypeArguments getTypeArguments() {
    GoType type = getType();
    return type != null ? type.getTypeArguments() : null;
  }
}
