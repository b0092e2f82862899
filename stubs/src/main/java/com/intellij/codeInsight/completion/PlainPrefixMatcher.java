// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

/** A name fits when it starts with the prefix (or, made with prefixMatchesOnly false, holds it anywhere), letter case aside. */
public class PlainPrefixMatcher extends PrefixMatcher {
  private final boolean myPrefixMatchesOnly;

  public PlainPrefixMatcher(@NotNull String prefix) {
    this(prefix, true);
  }

  public PlainPrefixMatcher(@NotNull String prefix, boolean prefixMatchesOnly) {
    super(prefix);
    myPrefixMatchesOnly = prefixMatchesOnly;
  }

  @Override
  public boolean prefixMatches(@NotNull String name) {
    if (!myPrefixMatchesOnly) return name.toLowerCase(java.util.Locale.ROOT).contains(myPrefix.toLowerCase(java.util.Locale.ROOT));
    return name.regionMatches(true, 0, myPrefix, 0, myPrefix.length());
  }

  @Override
  public @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
    return new PlainPrefixMatcher(prefix, myPrefixMatchesOnly);
  }
}
