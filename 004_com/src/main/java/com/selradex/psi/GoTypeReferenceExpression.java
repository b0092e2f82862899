package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeReferenceExpression extends GoReferenceExpressionBase, GoQualifier, StubBasedPsiElement<GoTypeReferenceExpressionStub> {
  @NotNull
  PsiElement getIdentifier();

  @Nullable PsiElement resolve();

  /** What the reference names, seen from the state's context; the same declaration wherever it is seen from. */
  @Nullable
  default PsiElement resolve(@Nullable com.intellij.psi.ResolveState state) {
    return resolve();
  }

  @Nullable GoQualifier getQualifier();

  /** The type the reference names: the type of the type declaration it resolves to, or null. */
  @Nullable
  default GoType resolveType(@Nullable com.intellij.psi.ResolveState context) {
    return resolve() instanceof GoTypeSpec spec ? spec.getSpecType() : null;
  }
}
