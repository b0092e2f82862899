/*
 * Makes the AST factory build every comment leaf as a GoCommentImpl, carrying the comment's
 * element type and text; other node creation is inherited from the default factory.
 */
package com.selradex;

import com.selradex.psi.impl.GoCommentImpl;
import com.intellij.lang.DefaultASTFactoryImpl;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public final class GoASTFactory extends DefaultASTFactoryImpl {
  @NotNull
  @Override
  public LeafElement createComment(@NotNull final IElementType type, @NotNull final CharSequence text) {
    return new GoCommentImpl(type, text);
  }
}
