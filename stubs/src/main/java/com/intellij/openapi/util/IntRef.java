// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

/** A mutable int, for counting inside lambdas. */
public final class IntRef {
  private int myValue;

  public IntRef() {
  }

  public IntRef(int value) {
    myValue = value;
  }

  public int get() {
    return myValue;
  }

  public void set(int value) {
    myValue = value;
  }

  /** Adds one and returns the new value. */
  public int inc() {
    return ++myValue;
  }
}
