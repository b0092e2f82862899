// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import java.util.Objects;

public final class Comparing {
  private Comparing() { }

  public static <T> boolean equal(T o1, T o2) {
    return Objects.equals(o1, o2);
  }

  /** Compares two values in their natural order; null comes first. */
  public static <T extends Comparable<? super T>> int compare(T o1, T o2) {
    if (o1 == o2) return 0;
    if (o1 == null) return -1;
    if (o2 == null) return 1;
    return o1.compareTo(o2);
  }
}
