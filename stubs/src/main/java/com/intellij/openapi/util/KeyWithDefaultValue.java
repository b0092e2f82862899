// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import org.jetbrains.annotations.NotNull;

import java.util.function.Supplier;

/** A key whose value is a default when none was put. */
public abstract class KeyWithDefaultValue<T> extends Key<T> {
  protected KeyWithDefaultValue(@NotNull String name) {
    super(name);
  }

  public abstract T getDefaultValue();

  public static <T> @NotNull KeyWithDefaultValue<T> create(@NotNull String name, T defValue) {
    return new KeyWithDefaultValue<>(name) {
      @Override
      public T getDefaultValue() {
        return defValue;
      }
    };
  }

  public static <T> @NotNull KeyWithDefaultValue<T> create(@NotNull String name, @NotNull Supplier<? extends T> supplier) {
    return new KeyWithDefaultValue<>(name) {
      @Override
      public T getDefaultValue() {
        return supplier.get();
      }
    };
  }

  @Override
  public @NotNull T get(UserDataHolder holder) {
    T t = super.get(holder);
    return t == null ? getDefaultValue() : t;
  }
}
