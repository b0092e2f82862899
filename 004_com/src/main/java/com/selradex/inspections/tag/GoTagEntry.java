package com.selradex.inspections.tag;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/** One `key:"value"` of a struct tag; the parser builds one only where all three tokens are there. */
public final class GoTagEntry extends ASTWrapperPsiElement {
  public GoTagEntry(@NotNull ASTNode node) {
    super(node);
  }

  public @NotNull PsiElement getKey() {
    return getNode().findChildByType(GoTagToken.KEY).getPsi();
  }

  /** The value with its quotes. */
  public @NotNull PsiElement getValue() {
    return getNode().findChildByType(GoTagToken.VALUE).getPsi();
  }
}
