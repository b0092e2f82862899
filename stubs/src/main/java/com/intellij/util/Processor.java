// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

@FunctionalInterface
public interface Processor<T> {
  /** Returns false to stop. */
  boolean process(T t);
}
