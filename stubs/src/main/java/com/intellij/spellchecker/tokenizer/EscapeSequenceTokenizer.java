// Stand-in for the host platform: only what this project calls.
package com.intellij.spellchecker.tokenizer;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.PlainTextSplitter;

/** A tokenizer of texts with escape sequences, checked in their decoded form. */
public abstract class EscapeSequenceTokenizer<T extends PsiElement> extends Tokenizer<T> {
  /**
   * Hands each word of the decoded text to the consumer as its own token, placed where it starts in the element:
   * {@code offsets[k]} is where the k-th decoded character starts in the element's text, after {@code startOffset}.
   */
  public static void processTextWithOffsets(PsiElement element, TokenConsumer consumer, StringBuilder unescapedText,
                                            int[] offsets, int startOffset) {
    String text = unescapedText.toString();
    PlainTextSplitter.getInstance().split(text, new TextRange(0, text.length()), word -> {
      String token = word.substring(text);
      consumer.consumeToken(element, token, false, startOffset + offsets[word.getStartOffset()],
                            new TextRange(0, token.length()), PlainTextSplitter.getInstance());
    });
  }
}
