/*
 * A function signature kept under an empty stub, with a required parameter list and an optional
 * result and type parameters; toInstantiated hands the work to GoPsiImplUtil.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedSignature;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSignature extends GoCompositeElement, GoTypeParametersOwner, StubBasedPsiElement<EmptyStub<GoSignature>> {
  @NotNull
  GoParameters getParameters();

  @Nullable
  GoResult getResult();

  @Nullable
  GoTypeParameters getTypeParameters();

  /**
   * Declared non-null although getResult may be null, so a signature without results still yields
   * some type object rather than null.
   */
  @NotNull GoType getResultType();

  /** The signature as an instantiation; a plain signature is one with nothing substituted. */
  @NotNull
  default GoInstantiatedSignature toInstantiated() { return GoPsiImplUtil.toInstantiated(this); }
}
