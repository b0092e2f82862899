package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Method;

/** The keyed reflection helper under another name: {@link ArgPacker}'s method resolver and an argument packer. */
public final class ReflectionSupport extends ArgPacker {
  private ReflectionSupport() {
  }

  public static Method resolve(long nameKey, long typeKey) {
    return resolveMethod(nameKey, typeKey);
  }

  public static Object[] args(Object... args) {
    return args;
  }
}
