// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;

/** Finds results for a query's parameters; returns false to stop the search. */
@FunctionalInterface
public interface QueryExecutor<Result, Param> {
  boolean execute(@NotNull Param queryParameters, @NotNull Processor<? super Result> consumer);
}
