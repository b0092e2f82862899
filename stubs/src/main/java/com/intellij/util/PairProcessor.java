// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

/** Processes a pair of values; false stops the walk. */
@FunctionalInterface
public interface PairProcessor<S, T> {
  boolean process(S s, T t);
}
