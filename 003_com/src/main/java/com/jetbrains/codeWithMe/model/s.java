package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** The keyed reflection helper under its short name: {@link ArgPacker}'s resolvers and an argument packer. */
public final class s extends ArgPacker {
  private s() {
  }

  public static Object[] a(Object... args) {
    return args;
  }

  public static Field c(long nameKey, long typeKey) {
    return resolveField(nameKey, typeKey);
  }

  public static Object[] d() {
    return new Object[0];
  }

  public static Method d(long nameKey, long typeKey) {
    return resolveMethod(nameKey, typeKey);
  }
}
