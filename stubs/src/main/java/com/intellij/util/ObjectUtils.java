// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.function.Consumer;

public final class ObjectUtils {
  /**
   * A bare object whose toString is the default object text, unlike the IntelliJ platform, where
   * NULL is a sentinel whose toString gives "ObjectUtils.NULL".
   */
  public static final Object NULL = new Object();

  private ObjectUtils() {
  }

  public static <T> @Nullable T tryCast(@Nullable Object obj, @NotNull Class<T> clazz) {
    return clazz.isInstance(obj) ? clazz.cast(obj) : null;
  }

  public static <T, S> @Nullable S doIfCast(@Nullable Object obj, @NotNull Class<T> clazz, java.util.function.Function<? super T, ? extends S> convertor) {
    return clazz.isInstance(obj) ? convertor.apply(clazz.cast(obj)) : null;
  }

  public static <T, S> @Nullable S doIfNotNull(@Nullable T obj, @NotNull java.util.function.Function<? super T, ? extends S> function) {
    return obj == null ? null : function.apply(obj);
  }

  public static <T> void consumeIfNotNull(@Nullable T obj, @NotNull Consumer<? super T> consumer) {
    if (obj != null) consumer.accept(obj);
  }

  public static <T> void consumeIfCast(@Nullable Object obj, @NotNull Class<T> clazz, @NotNull Consumer<? super T> consumer) {
    if (clazz.isInstance(obj)) consumer.accept(clazz.cast(obj));
  }

  public static <T> @NotNull T notNull(@Nullable T value) {
    if (value == null) throw new NullPointerException();
    return value;
  }

  public static <T> @NotNull T notNull(@Nullable T value, @NotNull T defaultValue) {
    return value == null ? defaultValue : value;
  }

  public static <T> @Nullable T chooseNotNull(@Nullable T t1, @Nullable T t2) {
    return t1 == null ? t2 : t1;
  }

  @SafeVarargs
  public static <T> @Nullable T coalesce(T @Nullable ... o) {
    if (o == null) return null;
    for (T t : o) if (t != null) return t;
    return null;
  }

  public static <T> @Nullable T coalesce(@Nullable Iterable<? extends T> o) {
    if (o == null) return null;
    for (T t : o) if (t != null) return t;
    return null;
  }

  public static @NotNull Object sentinel(@NotNull String name) {
    return new Object() {
      @Override
      public String toString() {
        return name;
      }
    };
  }

  public static boolean reachabilityFence(@Nullable Object o) {
    return o != null;
  }
}
