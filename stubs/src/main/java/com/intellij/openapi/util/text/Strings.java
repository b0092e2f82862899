// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.text;

import org.jetbrains.annotations.NotNull;

/** String helpers. */
public final class Strings {
  private Strings() { }

  /** The text with its first character in upper case. */
  public static @NotNull String capitalize(@NotNull String s) {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  public static @NotNull String join(@NotNull java.util.Collection<String> strings, @NotNull String separator) {
    return String.join(separator, strings);
  }
}
