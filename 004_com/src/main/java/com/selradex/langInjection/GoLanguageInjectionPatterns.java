/*
 * Builds a pattern that accepts Go string literals whose decoded value matches a given pattern
 * string, for language injection. string() and psiElement() are inherited from PlatformPatterns.
 * The string pattern is built once per call and reused by the condition for every literal tested.
 */
package com.selradex.langInjection;

import com.selradex.completion.GoCompletionUtil;
import com.selradex.psi.GoStringLiteral;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StringPattern;
import com.intellij.patterns.StringPatternUtil;

import org.jetbrains.annotations.NotNull;

public final class GoLanguageInjectionPatterns extends PlatformPatterns {
  public static PsiElementPattern.@NotNull Capture<GoStringLiteral> goStringLiteralThatMatches(@NotNull String pattern) {
    StringPattern matches = StringPatternUtil.matchesBrics(string(), pattern);
    // Matching uses the decoded text, so escapes are resolved before the pattern is applied.
    return psiElement(GoStringLiteral.class).with(GoCompletionUtil.condition("string value matches pattern", it -> {
      return matches.accepts(it.getDecodedText());
    }));
  }
}
