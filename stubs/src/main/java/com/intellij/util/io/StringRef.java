// Stand-in for the host platform: only what this project calls.
package com.intellij.util.io;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the string itself only; the platform's StringRef can also hold an enumerator id resolved
 * lazily.
 */
public final class StringRef {
  private final String myString;

  private StringRef(String s) {
    myString = s;
  }

  public static @Nullable StringRef fromString(@Nullable String source) {
    return source == null ? null : new StringRef(source);
  }

  public static @Nullable StringRef fromNullableString(@Nullable String source) {
    return fromString(source);
  }

  public static @Nullable String toString(@Nullable StringRef ref) {
    return ref == null ? null : ref.myString;
  }

  public String getString() {
    return myString;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof StringRef && ((StringRef)o).myString.equals(myString);
  }

  @Override
  public int hashCode() {
    return myString.hashCode();
  }

  @Override
  public String toString() {
    return myString;
  }
}
