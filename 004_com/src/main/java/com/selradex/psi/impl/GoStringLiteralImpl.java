/*
 * PSI element for a string literal, held as either a raw or an interpreted string token, that can
 * host injected languages. It reports itself as a valid host. It rewrites its text by swapping in
 * a freshly built literal. It maps between source and decoded text through GoStringLiteralEscaper.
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

public class GoStringLiteralImpl extends GoExpressionImpl implements GoStringLiteral {
  public GoStringLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull GoVisitorBase visitor) {
    visitor.visitStringLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitorBase) accept((GoVisitorBase)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getRawString() {
    // Both token getters are nullable, and a caller tells the literal's form by which one is
    // non-null.
    return findChildByType(GoTypes.RAW_STRING);
  }

  @Override
  @Nullable
  public PsiElement getString() {
    return findChildByType(GoTypes.STRING);
  }

  @Override
  public @NotNull String getDecodedText() {
    // Computed by GoPsiImplUtil from the literal's token.
    return GoPsiImplUtil.getDecodedText(this);
  }

  /** Its own references and those the registered reference contributors give, as for any injection host. */
  @Override
  public com.intellij.psi.PsiReference @NotNull [] getReferences() {
    return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Override
  public boolean isValidHost() {
    // Always true, so the platform may inject into any string literal, whatever its form.
    return true;
  }

  /** Puts a literal of the given text (quotes included) in the place of this one. */
  @Override
  public GoStringLiteral updateText(@NotNull String text) {
    // replace returns the element now in the tree, not this one, so callers must continue with the
    // returned literal. The cast holds only if the factory built a GoStringLiteral.
    return (GoStringLiteral)replace(GoElementFactory.createStringLiteral(getProject(), text));
  }

  @Override
  public @NotNull com.intellij.psi.LiteralTextEscaper<GoStringLiteral> createLiteralTextEscaper() {
    // A new escaper is made on each call, bound to this literal.
    return new com.selradex.util.GoStringLiteralEscaper(this);
  }
}
