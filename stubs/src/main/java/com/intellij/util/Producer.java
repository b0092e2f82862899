// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

/** Gives a value each time it is asked. */
@FunctionalInterface
public interface Producer<T> {
  T produce();
}
