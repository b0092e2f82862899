package com.jetbrains.crypto.xml;

/** A value lent out by a {@link LazyValue}; released back after use. */
public final class ValueHandle<T> {
  private final LazyValue<T> owner;
  private final T value;

  ValueHandle(LazyValue<T> owner, T value) {
    this.owner = owner;
    this.value = value;
  }

  public T get(int keyHigh, int keyLow) {
    return value;
  }

  public void release(int keyHigh, int keyLow) {
    owner.giveBack(value);
  }
}
