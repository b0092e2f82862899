// Stand-in for the host platform: only what this project calls.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** Makes a name that is not among the given ones: the name itself, else the name with 1, 2, … after it. */
public final class UniqueNameGenerator {
  private UniqueNameGenerator() { }

  public static @NotNull String generateUniqueName(@NotNull String defaultName, @NotNull Collection<String> existingNames) {
    if (!existingNames.contains(defaultName)) return defaultName;
    for (int i = 1; ; i++) {
      String candidate = defaultName + i;
      if (!existingNames.contains(candidate)) return candidate;
    }
  }
}
