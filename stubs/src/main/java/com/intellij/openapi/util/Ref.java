// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

/** A holder of one value, settable from a lambda. */
public class Ref<T> {
  private T myValue;

  public Ref() {
  }

  public Ref(T value) {
    myValue = value;
  }

  public static <T> Ref<T> create() {
    return new Ref<>();
  }

  public static <T> Ref<T> create(T value) {
    return new Ref<>(value);
  }

  public T get() { return myValue; }

  public void set(T value) { myValue = value; }

  public boolean isNull() { return myValue == null; }

  @Override
  public String toString() { return String.valueOf(myValue); }
}
