package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeParameter extends GoType {
  @NotNull
  PsiElement getIdentifier();

  /** The constraint the type parameter is declared with ("any" of "[T any]"). */
  @Nullable
  GoType getConstraintType();

  @NotNull
  GoTypeParamDefinition getTypeParamDefinition();
}
