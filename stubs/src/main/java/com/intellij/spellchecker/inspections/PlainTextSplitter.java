// Stand-in for the host platform: only what this project calls.
package com.intellij.spellchecker.inspections;

import com.intellij.openapi.util.TextRange;

import java.util.function.Consumer;

/** Cuts plain text into words: runs of letters, with an apostrophe inside a word kept ("don't"). */
public class PlainTextSplitter implements Splitter {
  private static final PlainTextSplitter INSTANCE = new PlainTextSplitter();

  public static PlainTextSplitter getInstance() {
    return INSTANCE;
  }

  @Override
  public void split(String text, TextRange range, Consumer<TextRange> consumer) {
    if (text == null) return;
    int end = Math.min(range.getEndOffset(), text.length());
    int i = range.getStartOffset();
    while (i < end) {
      if (!Character.isLetter(text.charAt(i))) {
        i++;
        continue;
      }
      int start = i;
      while (i < end && (Character.isLetter(text.charAt(i)) ||
                         text.charAt(i) == '\'' && i + 1 < end && Character.isLetter(text.charAt(i + 1)))) {
        i++;
      }
      consumer.accept(new TextRange(start, i));
    }
  }
}
