// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

public final class EmptyQuery<R> implements Query<R> {
  private static final EmptyQuery<?> INSTANCE = new EmptyQuery<>();

  @SuppressWarnings("unchecked")
  public static <T> @NotNull Query<T> getEmptyQuery() {
    return (Query<T>)INSTANCE;
  }

  @Override
  public boolean forEach(@NotNull Processor<? super R> consumer) {
    return true;
  }
}
