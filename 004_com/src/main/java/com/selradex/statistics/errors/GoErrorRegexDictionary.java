package com.selradex.statistics.errors;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * Error kinds by id: each id with the pattern that finds that kind of error in a line of output. Only the ids are ever
 * reported.
 */
public final class GoErrorRegexDictionary {
  private final Map<String, Pattern> myContents;

  public GoErrorRegexDictionary(@NotNull Map<String, Pattern> contents) {
    myContents = Map.copyOf(contents);
  }

  public @NotNull Map<String, Pattern> getContents() {
    return myContents;
  }
}
