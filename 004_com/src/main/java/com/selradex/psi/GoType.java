package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType;
import com.selradex.stubs.GoTypeStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;

import org.jetbrains.annotations.Nullable;

/**
 * A Go type as written in the source, or one seen through a substitution of type parameters.
 */
public interface GoType extends GoCompositeElement, GoQualifier, StubBasedPsiElement<GoTypeStub> {
  @Nullable
  GoTypeArguments getTypeArguments();

  @Nullable
  GoTypeReferenceExpression getTypeReferenceExpression();

  /** The type a named type stands for, followed through type names and parentheses ("struct{…}" for "type T struct{…}"). */
  @NotNull
  GoType getUnderlyingType(@Nullable PsiElement context);

  @NotNull
  GoType getUnderlyingType(@Nullable ResolveState state);

  @NotNull
  GoType getContextlessUnderlyingType();

  /** The spec type of the declaration the type names; the type itself for a spec type. */
  @Nullable
  GoSpecType getSpecType();

  /** The declaration a type name refers to: a type spec or a type parameter. */
  @Nullable
  PsiElement resolve(@Nullable PsiElement context);

  @Nullable
  PsiElement resolve(@Nullable ResolveState state);

  @Nullable
  PsiElement contextlessResolve();

  /** The type as shown to the user: its text on one line. */
  @NotNull
  String getPresentationText();

  /** The type as an instantiation; a plain type is one with nothing substituted. */
  @NotNull
  default GoInstantiatedType<?> toInstantiated() { return GoPsiImplUtil.toInstantiated(this); }

  /** The generic type an instantiation wraps; a plain type is its own. */
  default GoType unwrapInstantiation() { return GoPsiImplUtil.unwrapInstantiation(this); }

  /** The type seen through the substitution of the instantiated element it was read from. */
  default GoType withInstantiation(@NotNull GoInstantiatedElement<?> instantiatedElement) {
    return GoPsiImplUtil.withInstantiation(this, instantiatedElement);
  }

  default boolean shouldGoDeeper() { return GoPsiImplUtil.shouldGoDeeper(this); }
}
