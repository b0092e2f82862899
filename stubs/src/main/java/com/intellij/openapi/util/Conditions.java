// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

public final class Conditions {
  private Conditions() { }

  /** Passes what the condition refuses. */
  public static <T> Condition<T> not(Condition<? super T> condition) {
    return t -> !condition.value(t);
  }

  /** Passes what both conditions pass. */
  public static <T> Condition<T> and(Condition<? super T> c1, Condition<? super T> c2) {
    return t -> c1.value(t) && c2.value(t);
  }

  /** Passes what is not null. */
  public static <T> Condition<T> notNull() {
    return t -> t != null;
  }

  public static <T> Condition<T> alwaysTrue() {
    return t -> true;
  }

  /** Passes what is not an instance of the class. */
  public static <T> Condition<T> notInstanceOf(Class<?> aClass) {
    return t -> !aClass.isInstance(t);
  }

  /** Passes what is an instance of one of the classes. */
  public static <T> Condition<T> instanceOf(Class<?>... classes) {
    return t -> {
      for (Class<?> aClass : classes) {
        if (aClass.isInstance(t)) return true;
      }
      return false;
    };
  }
}
