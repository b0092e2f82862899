// Stand-in for the host platform: only what this project calls.
package com.intellij.grazie.text;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * The natural-language text of PSI elements for the spelling and grammar checks: the characters, where each comes
 * from in its element, and what kind of text it is. A fragment marked unknown stands as one {@link #UNKNOWN} character.
 */
public interface TextContent extends CharSequence {
  char UNKNOWN = '\uFFFC';

  /** What kind of text it is. */
  enum TextDomain { LITERALS, DOCUMENTATION, COMMENTS, PLAIN_TEXT }

  @NotNull TextDomain getDomain();

  /** The element holding all of the text. */
  @NotNull PsiElement getCommonParent();

  /** The offset in the common parent of the character at the index. */
  int textOffsetToParent(int index);

  /** The text with each range removed, or replaced by an unknown fragment. */
  @NotNull TextContent excludeRanges(@NotNull List<Exclusion> ranges);

  /** The text with the range replaced by the replacement, mapped to where the range was. */
  @NotNull TextContent replaceRange(@NotNull TextRange range, @NotNull String replacement);

  /** A range of the text to leave out. */
  final class Exclusion {
    public final int start;
    public final int end;
    public final boolean markUnknown;

    public Exclusion(int start, int end, boolean markUnknown) {
      this.start = start;
      this.end = end;
      this.markUnknown = markUnknown;
    }

    public static @NotNull Exclusion exclude(@NotNull TextRange range) {
      return new Exclusion(range.getStartOffset(), range.getEndOffset(), false);
    }

    public static @NotNull Exclusion markUnknown(@NotNull TextRange range) {
      return new Exclusion(range.getStartOffset(), range.getEndOffset(), true);
    }
  }

  /** The contents one after another, the whitespace character between each two; null for none. */
  static @Nullable TextContent joinWithWhitespace(char whitespace, @NotNull List<? extends TextContent> components) {
    return TextContentImpl.join(whitespace, components);
  }
}
