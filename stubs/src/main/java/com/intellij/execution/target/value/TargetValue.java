// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.target.value;

import org.jetbrains.concurrency.Promise;
import org.jetbrains.concurrency.Promises;

import java.util.function.Function;

/** A value of a command line with its local form and its form on the target machine. */
public interface TargetValue<T> {
  Promise<T> getLocalValue();

  Promise<T> getTargetValue();

  static <T> TargetValue<T> fixed(T value) {
    return create(value, Promises.resolvedPromise(value));
  }

  static <T> TargetValue<T> create(T localValue, Promise<T> targetValue) {
    Promise<T> local = Promises.resolvedPromise(localValue);
    return new TargetValue<>() {
      @Override public Promise<T> getLocalValue() { return local; }

      @Override public Promise<T> getTargetValue() { return targetValue; }
    };
  }

  static <S, T> TargetValue<T> map(TargetValue<S> value, Function<? super S, ? extends T> mapper) {
    if (value == null) return null;
    Promise<T> local = value.getLocalValue().then(mapper);
    Promise<T> target = value.getTargetValue().then(mapper);
    return new TargetValue<>() {
      @Override public Promise<T> getLocalValue() { return local; }

      @Override public Promise<T> getTargetValue() { return target; }
    };
  }
}
