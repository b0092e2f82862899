// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import java.util.Objects;

public final class Comparing {
  private Comparing() { }

  public static <T> boolean equal(T o1, T o2) {
    return Objects.equals(o1, o2);
  }
}
