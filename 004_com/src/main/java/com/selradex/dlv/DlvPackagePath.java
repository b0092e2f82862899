package com.selradex.dlv;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A package path as Delve writes it in the names of types and functions: the last element's dots are escaped as
 * "%2e" ("gopkg.in/yaml%2ev2"), and an external test package ends in "_test" ("example.com/calc_test").
 */
public final class DlvPackagePath {
  private static final String TEST_SUFFIX = "_test";
  private static final DlvPackagePath EMPTY = new DlvPackagePath("", false);

  private final @NotNull String myPackagePath;
  private final boolean myTestPackage;

  private DlvPackagePath(@NotNull String packagePath, boolean testPackage) {
    myPackagePath = packagePath;
    myTestPackage = testPackage;
  }

  /** The import path, unescaped and without the test package's suffix. */
  public @NotNull String getPackagePath() {
    return myPackagePath;
  }

  /** Whether the path names an external test package ("…_test"). */
  public boolean isTestPackage() {
    return myTestPackage;
  }

  public static @NotNull DlvPackagePath getEmptyPackagePath() {
    return EMPTY;
  }

  /** The path of a Delve name; null when it is empty or holds a "%" that is not a two-digit hex escape. */
  public static @Nullable DlvPackagePath parse(@NotNull String dlvPackagePath) {
    if (dlvPackagePath.isEmpty()) return null;
    StringBuilder path = new StringBuilder(dlvPackagePath.length());
    for (int i = 0; i < dlvPackagePath.length(); i++) {
      char c = dlvPackagePath.charAt(i);
      if (c != '%') {
        path.append(c);
        continue;
      }
      if (i + 2 >= dlvPackagePath.length()) return null;
      int high = Character.digit(dlvPackagePath.charAt(i + 1), 16);
      int low = Character.digit(dlvPackagePath.charAt(i + 2), 16);
      if (high < 0 || low < 0) return null;
      path.append((char)(high * 16 + low));
      i += 2;
    }
    String unescaped = path.toString();
    boolean test = unescaped.endsWith(TEST_SUFFIX) && unescaped.length() > TEST_SUFFIX.length();
    return new DlvPackagePath(test ? unescaped.substring(0, unescaped.length() - TEST_SUFFIX.length()) : unescaped, test);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DlvPackagePath other && myPackagePath.equals(other.myPackagePath) && myTestPackage == other.myTestPackage;
  }

  @Override
  public int hashCode() {
    return myPackagePath.hashCode() * 31 + (myTestPackage ? 1 : 0);
  }

  @Override
  public String toString() {
    return myTestPackage ? myPackagePath + TEST_SUFFIX : myPackagePath;
  }
}
