package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoReferenceExpression extends GoExpression, GoReferenceExpressionBase {
  @NotNull
  PsiElement getIdentifier();

  @Nullable
  PsiElement getDot();

  @Nullable PsiElement resolve();

  /** As {@link #resolve()}: a reference's target does not depend on the context the state carries. */
  default @Nullable PsiElement resolve(@Nullable com.intellij.psi.ResolveState state) { return resolve(); }

  @Nullable GoQualifier getRawQualifier();

  /** The qualifier when it is an expression, "p" of "p.f"; null for none (or a package or type qualifier that is no expression). */
  @Nullable
  default GoExpression getExpressionQualifier() {
    return getQualifier() instanceof GoExpression expression ? expression : null;
  }

  @NotNull com.selradex.psi.impl.GoReference getReference();

  @NotNull com.intellij.codeInsight.highlighting.ReadWriteAccessDetector.Access getReadWriteAccess();
}
