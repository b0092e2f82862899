// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Function;

/** A search whose results are produced on demand (each call runs it again). */
@FunctionalInterface
public interface Query<Result> extends Iterable<Result> {
  /** Runs the search; stops when the processor returns false. */
  boolean forEach(@NotNull Processor<? super Result> consumer);

  default @NotNull Collection<Result> findAll() {
    Collection<Result> result = new LinkedHashSet<>();
    forEach((Processor<Result>)r -> {
      result.add(r);
      return true;
    });
    return new ArrayList<>(result);
  }

  default @Nullable Result findFirst() {
    List<Result> found = new ArrayList<>(1);
    forEach((Processor<Result>)r -> {
      found.add(r);
      return false;
    });
    return found.isEmpty() ? null : found.get(0);
  }

  default @NotNull Iterable<Result> asIterable() {
    return findAll();
  }

  @Override
  default @NotNull Iterator<Result> iterator() {
    return findAll().iterator();
  }

  @SuppressWarnings("unchecked")
  default Result @NotNull [] toArray(Result @NotNull [] a) {
    Collection<Result> all = findAll();
    return all.toArray((Result[])Array.newInstance(a.getClass().getComponentType(), all.size()));
  }

  default boolean anyMatch(@NotNull java.util.function.Predicate<? super Result> predicate) {
    return !forEach((Processor<Result>)r -> !predicate.test(r));
  }

  default @NotNull Query<Result> filtering(@NotNull Condition<? super Result> filter) {
    Query<Result> base = this;
    return consumer -> base.forEach((Processor<Result>)r -> !filter.value(r) || consumer.process(r));
  }

  default <R> @NotNull Query<R> mapping(@NotNull Function<? super Result, ? extends R> mapper) {
    Query<Result> base = this;
    return consumer -> base.forEach((Processor<Result>)r -> consumer.process(mapper.apply(r)));
  }

  /**
   * Returns this same query, so results still reach the processor one at a time on the calling
   * thread, while the platform's version may call the processor from several threads at once.
   */
  default @NotNull Query<Result> allowParallelProcessing() {
    return this;
  }
}
