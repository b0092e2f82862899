/*
 * PSI element for a tag made of one required string literal. getValue reads the value stored under
 * a given key.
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

public class GoTagImpl extends GoCompositeElementImpl implements GoTag {
  public GoTagImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitTag(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public GoStringLiteral getStringLiteral() {
    // The literal is required, so notNullChild is used instead of returning null.
    return notNullChild(GoParserPsiTreeUtil.getChildOfType(this, GoStringLiteral.class));
  }

  @Override
  @Nullable
  public String getValue(@NotNull String key) {
    // The key-value text is read by GoPsiImplUtil. The result is null when it finds no value for
    // the key.
    return GoPsiImplUtil.getValue(this, key);
  }
}
