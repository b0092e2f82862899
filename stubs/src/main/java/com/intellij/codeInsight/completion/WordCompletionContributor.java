// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElementBuilder;
import org.jetbrains.annotations.NotNull;

import java.util.HashSet;
import java.util.Set;

/** Completes the words of the file being edited. */
public final class WordCompletionContributor {
  private WordCompletionContributor() {
  }

  /** Adds each word of the file that the result's prefix matches, except the excluded ones and the prefix itself. */
  public static void addWordCompletionVariants(@NotNull CompletionResultSet result, @NotNull CompletionParameters parameters,
                                               @NotNull Set<String> excludes) {
    String text = parameters.getOriginalFile().getText();
    if (text == null) return;
    String prefix = result.getPrefixMatcher().getPrefix();
    Set<String> seen = new HashSet<>(excludes);
    seen.add(prefix);
    int i = 0;
    while (i < text.length()) {
      if (!Character.isJavaIdentifierStart(text.charAt(i))) {
        i++;
        continue;
      }
      int start = i;
      while (i < text.length() && Character.isJavaIdentifierPart(text.charAt(i))) i++;
      String word = text.substring(start, i);
      if (seen.add(word) && result.getPrefixMatcher().prefixMatches(word)) result.addElement(LookupElementBuilder.create(word));
    }
  }
}
