// Stand-in for the host platform: only what this project calls.
package com.intellij.grazie.text;

import org.jetbrains.annotations.NotNull;

import java.util.Set;

/** A set of grammar rules, by their ids. */
public final class RuleGroup {
  /** The rules that make no sense for string literals (capitals at the start, punctuation at the end). */
  public static final RuleGroup LITERALS = new RuleGroup("UPPERCASE_SENTENCE_START", "PUNCTUATION_PARAGRAPH_END");

  private final Set<String> myRules;

  public RuleGroup(@NotNull String... rules) {
    myRules = Set.of(rules);
  }

  public @NotNull Set<String> getRules() {
    return myRules;
  }
}
