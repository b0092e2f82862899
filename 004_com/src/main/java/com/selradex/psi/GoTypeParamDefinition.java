/*
 * The name of one type parameter, as "T" in "[T any]", a named element backed by a
 * GoTypeParamDefinitionStub.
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

public interface GoTypeParamDefinition extends GoNamedElement, StubBasedPsiElement<GoTypeParamDefinitionStub> {
  @NotNull
  PsiElement getIdentifier();

  /** The type parameter this definition declares. */
  @NotNull
  default GoTypeParameter getTypeParameter() {
    // The lookup is left to GoPsiImplUtil; GoTypeParameter.getTypeParamDefinition goes the other
    // way.
    return com.selradex.psi.impl.GoPsiImplUtil.getTypeParameter(this);
  }
}
