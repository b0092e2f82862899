package com.jetbrains.crypto.xml;

import java.util.ArrayDeque;
import java.util.function.Supplier;

/** A small pool of values made on demand (at most {@code capacity} kept idle), lent out one caller at a time. */
public final class LazyValue<T> {
  private final int capacity;
  private final Supplier<? extends T> factory;
  private final ArrayDeque<T> idle = new ArrayDeque<>();

  public LazyValue(int capacity, long key, Supplier<? extends T> factory) {
    this.capacity = capacity;
    this.factory = factory;
  }

  public ValueHandle<T> acquire(long key) {
    T value;
    synchronized (idle) {
      value = idle.poll();
    }
    return new ValueHandle<>(this, value != null ? value : factory.get());
  }

  void giveBack(T value) {
    synchronized (idle) {
      if (idle.size() < capacity) {
        idle.push(value);
      }
    }
  }
}
