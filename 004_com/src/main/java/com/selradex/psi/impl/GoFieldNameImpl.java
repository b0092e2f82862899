/*
 * Represents a field name that refers to a field elsewhere. Resolution and qualifier lookup are
 * delegated to GoPsiImplUtil, while getReference wraps this element in a GoReference so IDE
 * reference features work on it. The name itself is the IDENTIFIER child.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.selradex.stubs.*;
import com.intellij.psi.stubs.*;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFieldNameImpl extends GoCompositeElementImpl implements GoFieldName {
  public GoFieldNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitFieldName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A GoVisitorBase gets visitFieldName; other visitors take the generic PsiElement path.
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getIdentifier() {
    // Direct-child lookup of the IDENTIFIER token, held to the @NotNull contract by notNullChild.
    return notNullChild(findChildByType(GoTypes.IDENTIFIER));
  }

  @Override
  public @Nullable PsiElement resolve() {
    // Returns null when GoPsiImplUtil finds no target, so callers must check before using the
    // result.
    return GoPsiImplUtil.resolve(this);
  }

  /** The reference of the key to the field it names, so that renaming and finding usages of the field reach keyed literals. */
  @Override
  public @NotNull GoReference getReference() {
    return GoReference.create(this);
  }

  @Override
  public @Nullable GoQualifier getQualifier() {
    // The qualifier in front of the name, if any; null when GoPsiImplUtil finds none.
    return GoPsiImplUtil.getQualifier(this);
  }
}
