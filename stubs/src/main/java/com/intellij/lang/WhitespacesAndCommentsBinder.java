// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/** Decides where a marker's edge goes among the whitespace and comment tokens beside it. */
@FunctionalInterface
public interface WhitespacesAndCommentsBinder {
  interface TokenTextGetter {
    @NotNull CharSequence get(int i);
  }

  /** A binder whose edge may move over the edges of the markers before it. */
  interface RecursiveBinder extends WhitespacesAndCommentsBinder {
  }

  /** Returns the index in tokens (0..size) where the edge goes. */
  int getEdgePosition(List<? extends IElementType> tokens, boolean atStreamEdge, TokenTextGetter getter);
}
