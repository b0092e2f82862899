// Stand-in for the host platform: only what this project calls.
package com.intellij.lang;

import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;

public final class WhitespacesBinders {
  private WhitespacesBinders() {
  }

  /** A start goes after the whitespace and comments before it. */
  public static final WhitespacesAndCommentsBinder DEFAULT_LEFT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();
  /** An end goes before the whitespace and comments after it. */
  public static final WhitespacesAndCommentsBinder DEFAULT_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> 0;
  /** A start takes in the whitespace and comments before it. */
  public static final WhitespacesAndCommentsBinder GREEDY_LEFT_BINDER = (tokens, atStreamEdge, getter) -> 0;
  /** An end takes in the whitespace and comments after it. */
  public static final WhitespacesAndCommentsBinder GREEDY_RIGHT_BINDER = (tokens, atStreamEdge, getter) -> tokens.size();

  /** A start takes in the comments before it (and the whitespace between them). */
  public static @NotNull WhitespacesAndCommentsBinder leadingCommentsBinder(@NotNull TokenSet commentTypes) {
    return (tokens, atStreamEdge, getter) -> {
      int i = 0;
      while (i < tokens.size() && !commentTypes.contains(tokens.get(i))) i++;
      return i;
    };
  }

  /** An end takes in the comments after it up to the first line break. */
  public static @NotNull WhitespacesAndCommentsBinder trailingCommentsBinder(@NotNull TokenSet commentTypes) {
    return (tokens, atStreamEdge, getter) -> {
      int result = 0;
      for (int i = 0; i < tokens.size(); i++) {
        if (commentTypes.contains(tokens.get(i))) {
          result = i + 1;
        }
        else if (getter.get(i).toString().indexOf('\n') >= 0) {
          break;
        }
      }
      return result;
    };
  }
}
