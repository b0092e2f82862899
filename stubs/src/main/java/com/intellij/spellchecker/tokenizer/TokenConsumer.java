// Stand-in for the host platform: only what this project calls.
package com.intellij.spellchecker.tokenizer;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.spellchecker.inspections.Splitter;

/** Takes the texts a tokenizer finds in an element; {@code offset} is where the text starts in the element. */
public abstract class TokenConsumer {
  public abstract void consumeToken(PsiElement element, String text, boolean useRename, int offset, TextRange rangeToCheck,
                                    Splitter splitter);
}
