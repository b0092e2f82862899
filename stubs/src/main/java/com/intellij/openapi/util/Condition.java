// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

@FunctionalInterface
public interface Condition<T> {
  boolean value(T t);

  Condition<Object> TRUE = o -> true;
  Condition<Object> FALSE = o -> false;
}
