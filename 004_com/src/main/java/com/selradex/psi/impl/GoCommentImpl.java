package com.selradex.psi.impl;

import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/** A comment leaf of a Go file, as GoASTFactory makes them. */
public class GoCommentImpl extends PsiCommentImpl {
  public GoCommentImpl(@NotNull IElementType type, @NotNull CharSequence text) {
    super(type, text);
  }
}
