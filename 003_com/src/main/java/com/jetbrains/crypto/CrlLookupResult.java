package com.jetbrains.crypto;

/** The outcome of a lookup, changed by whoever finishes it. */
public final class CrlLookupResult<T> {
  private volatile T value;

  public CrlLookupResult(T value, long key) {
    this.value = value;
  }

  public T get() {
    return value;
  }

  public void set(long key, T value) {
    this.value = value;
  }
}
