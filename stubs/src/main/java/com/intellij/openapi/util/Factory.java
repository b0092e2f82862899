// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

/** Makes a value. */
@FunctionalInterface
public interface Factory<T> {
  T create();
}
