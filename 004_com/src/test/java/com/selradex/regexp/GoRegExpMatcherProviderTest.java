package com.selradex.regexp;

import org.intellij.lang.regexp.RegExpMatchResult;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The Go dialect checks sample text with RE2: what RE2 has matches, what it lacks (look-around, back-references) is a bad regexp. */
class GoRegExpMatcherProviderTest {
  private final GoRegExpMatcherProvider provider = new GoRegExpMatcherProvider();

  private RegExpMatchResult check(String regExp, String sample) {
    return provider.matches(regExp, null, null, sample, 1000);
  }

  @Test
  void re2SyntaxMatchesAndPerlOnlySyntaxIsRejected() {
    assertEquals(RegExpMatchResult.MATCHES, check("(?P<year>\\d{4})-\\p{Greek}+", "2024-αβ"));
    assertEquals(RegExpMatchResult.FOUND, check("[[:digit:]]+", "abc 42 def"));
    assertEquals(RegExpMatchResult.NO_MATCH, check("^go$", "golang"));
    assertEquals(RegExpMatchResult.BAD_REGEXP, check("foo(?=bar)", "foobar"));
    assertEquals(RegExpMatchResult.BAD_REGEXP, check("(a)\\1", "aa"));
  }
}
