// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.completion.PrefixMatcher;
import org.jetbrains.annotations.NotNull;

/**
 * A name fits when the prefix's letters can be read from its start, each one either following the previous or
 * beginning a later word (a capital after a small letter, or a letter after a non-letter): "faf" fits "Fill all fields".
 */
public class CamelHumpMatcher extends PrefixMatcher {
  private final boolean myCaseSensitive;

  public CamelHumpMatcher(@NotNull String prefix) {
    this(prefix, false);
  }

  public CamelHumpMatcher(@NotNull String prefix, boolean caseSensitive) {
    super(prefix);
    myCaseSensitive = caseSensitive;
  }

  @Override
  public boolean prefixMatches(@NotNull String name) {
    if (myPrefix.isEmpty()) return true;
    return !name.isEmpty() && same(myPrefix.charAt(0), name.charAt(0)) && matches(name, 1, 1);
  }

  private boolean matches(String name, int pi, int ni) {
    if (pi == myPrefix.length()) return true;
    char c = myPrefix.charAt(pi);
    if (ni < name.length() && same(c, name.charAt(ni)) && matches(name, pi + 1, ni + 1)) return true;
    for (int k = ni + 1; k < name.length(); k++) {
      if (isWordStart(name, k) && same(c, name.charAt(k)) && matches(name, pi + 1, k + 1)) return true;
    }
    return false;
  }

  private static boolean isWordStart(String name, int i) {
    char c = name.charAt(i);
    char prev = name.charAt(i - 1);
    return Character.isLetterOrDigit(c) && (!Character.isLetterOrDigit(prev) || Character.isUpperCase(c) && Character.isLowerCase(prev));
  }

  private boolean same(char a, char b) {
    return myCaseSensitive ? a == b : Character.toLowerCase(a) == Character.toLowerCase(b);
  }

  @Override
  public @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
    return new CamelHumpMatcher(prefix, myCaseSensitive);
  }
}
