package com.selradex.psi;

import com.selradex.stubs.GoTypeStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;

import org.jetbrains.annotations.Nullable;

/**
 * A Go type as written in the source. The generics members of GoTypeImpl (toInstantiated,
 * unwrapInstantiation, withInstantiation, shouldGoDeeper) join this interface together with the
 * generics instantiation code.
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
}
