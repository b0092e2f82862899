// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import java.util.Objects;

/** Two values held together. */
public class Pair<A, B> {
  public final A first;
  public final B second;

  public Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }

  public static <A, B> Pair<A, B> create(A first, B second) { return new Pair<>(first, second); }

  public static <A, B> Pair<A, B> pair(A first, B second) { return new Pair<>(first, second); }

  /**
   * This stub makes a new pair on each call, where the platform hands back one shared empty pair;
   * only identity comparisons can tell the difference.
   */
  @SuppressWarnings("unchecked")
  public static <A, B> Pair<A, B> empty() { return new Pair<>(null, null); }

  public final A getFirst() { return first; }

  public final B getSecond() { return second; }

  public static <T> T getFirst(Pair<T, ?> pair) { return pair == null ? null : pair.first; }

  public static <T> T getSecond(Pair<?, T> pair) { return pair == null ? null : pair.second; }

  @Override
  public boolean equals(Object o) {
    return o instanceof Pair<?, ?> p && Objects.equals(first, p.first) && Objects.equals(second, p.second);
  }

  @Override
  public int hashCode() { return Objects.hash(first, second); }

  @Override
  public String toString() { return "<" + first + "," + second + ">"; }

  public static <A, B> NonNull<A, B> createNonNull(A first, B second) { return new NonNull<>(first, second); }

  /** A pair whose values are not null. */
  public static class NonNull<A, B> extends Pair<A, B> {
    public NonNull(A first, B second) {
      super(java.util.Objects.requireNonNull(first), java.util.Objects.requireNonNull(second));
    }
  }
}
