/*
 * A function's result part, backed by a GoResultStub; the parameter list, the bare type and both
 * parentheses are all nullable, and isVoid leaves its test to GoPsiImplUtil.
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

public interface GoResult extends GoCompositeElement, StubBasedPsiElement<GoResultStub> {
  @Nullable
  GoParameters getParameters();

  @Nullable
  GoType getType();

  @Nullable
  PsiElement getLparen();

  @Nullable
  PsiElement getRparen();

  /** Whether the result lists no type at all. */
  default boolean isVoid() { return GoPsiImplUtil.isVoid(this); }
}
