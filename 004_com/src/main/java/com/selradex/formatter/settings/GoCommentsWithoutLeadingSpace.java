package com.selradex.formatter.settings;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The prefixes of line comments that keep their text right after "//" when leading spaces are added
 * (for example tool markers written as "//nolint").
 */
public final class GoCommentsWithoutLeadingSpace {
  private final Set<String> myPrefixes = new LinkedHashSet<>();

  public @NotNull Collection<String> getPrefixes() {
    return Collections.unmodifiableSet(myPrefixes);
  }

  public void add(@NotNull String prefix) {
    myPrefixes.add(prefix);
  }

  /** Forgets every prefix. */
  public void reset() {
    myPrefixes.clear();
  }

  /** Whether the comment text (after "//") starts with one of the prefixes. */
  public boolean matches(@NotNull String commentText) {
    for (String prefix : myPrefixes) {
      if (commentText.startsWith(prefix)) return true;
    }
    return false;
  }
}
