package com.jetbrains.bitcodec;

import java.lang.reflect.Method;

/** The methods of a class, read by reflection once, handed out by position. */
final class ReflectiveMethodSource implements MethodSource {
  private final Method[] methods;
  private final long key;

  ReflectiveMethodSource(Class<?> owner, long key, int count) {
    Method[] declared = owner.getDeclaredMethods();
    this.methods = java.util.Arrays.copyOf(declared, Math.min(count, declared.length));
    this.key = key;
  }

  @Override
  public Method method(int index) {
    return methods[index];
  }
}
