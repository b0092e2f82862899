package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The keyed reflection helper under the name this part's callers use: the same resolvers as {@link ArgPacker}
 * (its string tables stay empty, so a lookup fails), and the argument packers, which gather their arguments in order.
 */
public final class ReflectionAccess extends ArgPacker {
  private ReflectionAccess() {
  }

  public static Method method(long nameKey, long typeKey) {
    return resolveMethod(nameKey, typeKey);
  }

  public static Method findMethod(long nameKey, long typeKey) {
    return resolveMethod(nameKey, typeKey);
  }

  public static Field field(long nameKey, long typeKey) {
    return resolveField(nameKey, typeKey);
  }

  public static Field findField(long nameKey, long typeKey) {
    return resolveField(nameKey, typeKey);
  }

  public static Object[] args(Object... args) {
    return args;
  }

  public static Object[] keyArgs(Object... args) {
    return args;
  }

  public static Object[] arguments(Object... args) {
    return args;
  }

  public static Object[] buildArgs(Object... args) {
    return args;
  }

  public static Object[] pack(Object... args) {
    return args;
  }

  public static Object[] packArgs(Object... args) {
    return args;
  }

  // The inherited packers take these three only ambiguously.
  public static Object[] packArgs(int a, int b, boolean c) {
    return new Object[]{a, b, c};
  }

  public static Object[] requestArgs(Object... args) {
    return args;
  }

  public static Object[] longArgs(Object... args) {
    return args;
  }

  public static Object[] intArgs(Object... args) {
    return args;
  }

  public static Object[] rangeArgs(Object... args) {
    return args;
  }

  public static Object[] keyPairArgs(Object... args) {
    return args;
  }

  public static Object[] keyBytesArgs(Object... args) {
    return args;
  }

  public static Object[] noArgs() {
    return new Object[0];
  }

  public static Object[] noArguments() {
    return new Object[0];
  }

  public static Object[] emptyArgs() {
    return new Object[0];
  }
}
