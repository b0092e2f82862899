package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoTypeParameterDeclaration extends GoCompositeElement, StubBasedPsiElement<EmptyStub<GoTypeParameterDeclaration>> {
  @NotNull
  List<GoTypeParamDefinition> getTypeParamDefinitionList();

  @Nullable
  GoType getType();

  /** The constraint when it is a union or a "~" term ("~int | ~string"); null for a constraint of one plain type ({@link #getType()}). */
  @Nullable
  default GoConstraintElem getConstraintElem() {
    return com.intellij.psi.util.PsiTreeUtil.getChildOfType(this, GoConstraintElem.class);
  }
}
