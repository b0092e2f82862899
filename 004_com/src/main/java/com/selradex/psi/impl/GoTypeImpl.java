/*
 * PSI element for a Go type that can be built from a stub or from a parsed AST node, and that
 * hands almost every query to static helpers in GoPsiImplUtil with itself as the first argument.
 * The type-argument and type-reference children are found through
 * GoParserPsiTreeUtil.getStubChildOfType. Visitors reach visitType by double dispatch, and the
 * last three methods move between a plain type and its instantiated form.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitorBase;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement;
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType;
import com.selradex.stubs.GoTypeStub;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeImpl extends GoStubbedElementImpl<GoTypeStub> implements GoType {
  /**
   * Stub-backed constructor, for elements created from stub data rather than parsed text.
   */
  public GoTypeImpl(@NotNull GoTypeStub stub, @NotNull IStubElementType nodeType) { super(stub, nodeType); }
  public GoTypeImpl(@NotNull ASTNode node) {super(node);}
  public void accept(@NotNull GoVisitorBase visitor) { visitor.visitType(this); }
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) { if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor); else super.accept(visitor); }
  @Nullable
  public GoTypeArguments getTypeArguments()  { return GoParserPsiTreeUtil.getStubChildOfType(this, GoTypeArguments.class); }
  @Nullable
  public GoTypeReferenceExpression getTypeReferenceExpression()  { return GoParserPsiTreeUtil.getStubChildOfType(this, GoTypeReferenceExpression.class); }
  @NotNull
  public GoType getUnderlyingType(@Nullable PsiElement context)  { return GoPsiImplUtil.getUnderlyingType(this, context); }
  @NotNull
  public GoType getUnderlyingType(@Nullable ResolveState state)  { return GoPsiImplUtil.getUnderlyingType(this, state); }
  @NotNull
  public GoType getContextlessUnderlyingType()  { return GoPsiImplUtil.getContextlessUnderlyingType(this); }
  @Nullable
  public GoSpecType getSpecType()  { return GoPsiImplUtil.getSpecType(this); }
  public boolean shouldGoDeeper()  { return GoPsiImplUtil.shouldGoDeeper(this); }
  @Nullable
  public PsiElement resolve(@Nullable PsiElement context)  { return GoPsiImplUtil.resolve(this, context); }
  @Nullable
  public PsiElement resolve(@Nullable ResolveState state)  { return GoPsiImplUtil.resolve(this, state); }
  @Nullable
  public PsiElement contextlessResolve()  { return GoPsiImplUtil.contextlessResolve(this); }
  @NotNull
  @NlsSafe
  public String getPresentationText()  { return GoPsiImplUtil.getPresentationText(this); }
  @NotNull
  public GoInstantiatedType toInstantiated() { return GoPsiImplUtil.toInstantiated(this); }
  public GoType unwrapInstantiation() { return GoPsiImplUtil.unwrapInstantiation(this); }
  /**
   * Delegates with the given instantiated element; unlike toInstantiated, this method and
   * unwrapInstantiation carry no nullness annotation.
   */
  public GoType withInstantiation(@NotNull GoInstantiatedElement instantiatedElement) { return GoPsiImplUtil.withInstantiation(this, instantiatedElement); }
}
