/*
 * Interns token text for the lexer, picking a path from the token last passed to setCurrentToken.
 * Interned-leaf token types return their own fixed chars. Short runs of one repeated tab or
 * newline reuse precomputed strings. Text over 40 chars is returned as a plain subsequence.
 * Everything else goes to a CharTableImpl.
 */
package com.selradex;

import com.selradex.psi.GoInternedLeafTokenType;
import com.intellij.psi.impl.source.CharTableImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.CharTable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoCharTable implements CharTable {
  /**
   * Entry n holds n tab characters, so runs of 1 to 15 tabs are served from here; NEWLINES does
   * the same for 1 to 3 newlines.
   */
  private static final String[] TABS = new String[16];
  private static final String[] NEWLINES = new String[4];
  private static final int DEFAULT_TABLE_INTERN_THRESHOLD = 40;

  static {
    for (int i = 0; i < TABS.length; i++) {
      TABS[i] = "\t".repeat(i);
    }
    for (int i = 0; i < NEWLINES.length; i++) {
      NEWLINES[i] = "\n".repeat(i);
    }
  }

  private final CharTable myDefaultTable = new CharTableImpl();
  private IElementType myCurrentToken;

  public void setCurrentToken(@Nullable IElementType currentToken) {
    myCurrentToken = currentToken;
  }

  @NotNull
  @Override
  public CharSequence intern(@NotNull final CharSequence text) {
    return intern(text, 0, text.length());
  }

  @NotNull
  @Override
  public CharSequence intern(@NotNull final CharSequence text, final int startOffset, final int endOffset) {
    IElementType token = myCurrentToken;
    if (token instanceof GoInternedLeafTokenType) {
      return ((GoInternedLeafTokenType)token).getInternedChars();
    }

    final int len = endOffset - startOffset;
    if (len > 0) {
      final char c = text.charAt(startOffset);
      // short runs of a single tab or newline character share precomputed strings
      final String[] table = c == '\n' ? NEWLINES : c == '\t' ? TABS : null;
      // The length check keeps the index in range: a run of four newlines misses the four-entry
      // table and falls through.
      if (table != null && len < table.length) {
        boolean same = true;
        // The loop stops above startOffset because that character is already in c, so a
        // one-character run skips the loop.
        for (int i = endOffset - 1; i > startOffset; i--) {
          if (text.charAt(i) != c) {
            same = false;
            break;
          }
        }

        if (same) {
          return table[len];
        }
      }
    }

    if (len > DEFAULT_TABLE_INTERN_THRESHOLD) {
      return text.subSequence(startOffset, endOffset);
    }

    return myDefaultTable.intern(text, startOffset, endOffset);
  }
}
