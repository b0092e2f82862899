// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** A comment leaf; like a string literal, it may hold code of another language. */
public class PsiCommentImpl extends LeafPsiElement implements PsiComment, com.intellij.psi.PsiLanguageInjectionHost {
  public PsiCommentImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }

  @Override
  public @NotNull IElementType getTokenType() {
    return getElementType();
  }

  /** A comment's references are the ones the registered reference contributors give it. */
  @Override
  public com.intellij.psi.PsiReference @NotNull [] getReferences() {
    return com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry.getReferencesFromProviders(this);
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public com.intellij.psi.PsiLanguageInjectionHost updateText(@NotNull String text) {
    setText(text);
    return this;
  }

  @Override
  public com.intellij.psi.@NotNull LiteralTextEscaper<PsiCommentImpl> createLiteralTextEscaper() {
    return com.intellij.psi.LiteralTextEscaper.createSimple(this, false);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitComment(this);
  }

  @Override
  public String toString() {
    return "PsiComment(" + getElementType() + ")";
  }
}
