// Stand-in for the host platform: only what this project calls.
package com.intellij.util.containers;

/** How a custom set tells equal elements: its own hash code and equality. */
public interface HashingStrategy<T> {
  int hashCode(T object);

  boolean equals(T o1, T o2);
}
