// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.completion;

import org.jetbrains.annotations.NotNull;

/** A name fits when it starts with the prefix, letter case aside. */
public class PlainPrefixMatcher extends PrefixMatcher {
  public PlainPrefixMatcher(@NotNull String prefix) {
    super(prefix);
  }

  @Override
  public boolean prefixMatches(@NotNull String name) {
    return name.regionMatches(true, 0, myPrefix, 0, myPrefix.length());
  }

  @Override
  public @NotNull PrefixMatcher cloneWithPrefix(@NotNull String prefix) {
    return new PlainPrefixMatcher(prefix);
  }
}
