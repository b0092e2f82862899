/*
 * PSI element for a Go type parameter that inherits its constructors' handling, child lookups and
 * resolution from GoTypeImpl, while visitors are sent to visitTypeParameter. Its own queries read
 * the identifier token straight from the tree and hand the constraint type and the definition to
 * GoPsiImplUtil.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameter;
import com.selradex.psi.GoVisitorBase;
import com.selradex.stubs.GoTypeStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeParameterImpl extends GoTypeImpl implements GoTypeParameter {
  public GoTypeParameterImpl(@NotNull GoTypeStub stub, @NotNull IStubElementType nodeType) { super(stub, nodeType); }
  public GoTypeParameterImpl(@NotNull ASTNode node) {super(node);}
  /**
   * Overrides the parent's typed accept, so the inherited routing for Go visitors reaches
   * visitTypeParameter instead of visitType.
   */
  public void accept(@NotNull GoVisitorBase visitor) { visitor.visitTypeParameter(this); }
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) { if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor); else super.accept(visitor); }
  @NotNull
  public PsiElement getIdentifier()  { return notNullChild(findChildByType(GoTypes.IDENTIFIER)); }
  @Nullable
  public GoType getConstraintType()  { return GoPsiImplUtil.getConstraintType(this); }
  @NotNull
  public GoTypeParamDefinition getTypeParamDefinition()  { return GoPsiImplUtil.getTypeParamDefinition(this); }
}
