package com.selradex.execution.testing.table;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A value worked out, or the reason it could not be. */
final class Opt<T> {
  private final @Nullable T myValue;
  private final @Nullable String myFailureReason;

  private Opt(@Nullable T value, @Nullable String failureReason) {
    myValue = value;
    myFailureReason = failureReason;
  }

  static <T> @NotNull Opt<T> success(@NotNull T value) {
    return new Opt<>(value, null);
  }

  static <T> @NotNull Opt<T> failure(@NotNull String reason) {
    return new Opt<>(null, reason);
  }

  boolean isFailed() {
    return myFailureReason != null;
  }

  /** The value; only for an Opt that did not fail. */
  @NotNull T getValue() {
    if (myValue == null) throw new IllegalStateException("failed: " + myFailureReason);
    return myValue;
  }

  @Nullable String getFailureReason() {
    return myFailureReason;
  }
}
