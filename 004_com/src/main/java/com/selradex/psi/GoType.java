package com.selradex.psi;

import com.selradex.stubs.GoTypeStub;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * A Go type as written in the source. The semantic members that GoTypeImpl implements
 * (getUnderlyingType, resolve, getSpecType, getPresentationText, toInstantiated, …) join this
 * interface together with the resolve and generics instantiation code.
 */
public interface GoType extends GoCompositeElement, GoQualifier, StubBasedPsiElement<GoTypeStub> {
  @Nullable
  GoTypeArguments getTypeArguments();

  @Nullable
  GoTypeReferenceExpression getTypeReferenceExpression();
}
