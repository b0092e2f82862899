// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

/** Takes a value. */
@FunctionalInterface
public interface Consumer<T> {
  void consume(T t);
}
