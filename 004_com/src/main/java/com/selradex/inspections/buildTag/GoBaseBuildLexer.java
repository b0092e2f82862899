/*
 * Helpers shared by build-constraint lexers: each consume method grows a run of characters from
 * the current offset and emits it as one token. The static tag checks use the same character rule
 * as consumeTag, so a lexed tag always passes isValidTag.
 */
package com.selradex.inspections.buildTag;

import com.selradex.inspections.GoBaseLexer;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public abstract class GoBaseBuildLexer extends GoBaseLexer {
  protected void consumeSpace(@NotNull IElementType spaceToken) {
    // The character at myOffset counts as already matched, so even a lone space becomes a
    // one-character token.
    int i = myOffset + 1;
    while (i < myEndOffset && myBuffer.charAt(i) == ' ') {
      i++;
    }
    consumeToken(myOffset, i, spaceToken);
  }

  protected void consumeTag(@NotNull IElementType tagToken) {
    int i = myOffset + 1;
    while (i < myEndOffset && isValidTagChar(myBuffer.charAt(i))) {
      i++;
    }
    consumeToken(myOffset, i, tagToken);
  }

  public static boolean isValidTag(@NotNull String s) {
    // An empty string is rejected; "go1.18" passes, while "a-b" fails on the dash.
    if (s.isEmpty()) return false;
    for (int i = 0; i < s.length(); i++) {
      if (!isValidTagChar(s.charAt(i))) return false;
    }
    return true;
  }

  public static boolean isValidTagChar(int c) {
    return c == '.' || c == '_' || Character.isAlphabetic(c) || Character.isDigit(c);
  }
}
