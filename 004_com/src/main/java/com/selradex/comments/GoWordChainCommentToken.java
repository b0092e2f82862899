package com.selradex.comments;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * Words joined by dots, such as "fmt.Println"; the word ranges are relative to the start of the chain.
 */
public class GoWordChainCommentToken extends GoCommentToken {
  private final List<TextRange> myWordRanges;

  public GoWordChainCommentToken(@NotNull TextRange range, @NotNull List<TextRange> wordRanges) {
    super(GoCommentTokenType.WORD_CHAIN, range);
    myWordRanges = wordRanges;
  }

  public @NotNull List<TextRange> getWordRanges() {
    return myWordRanges;
  }
}
