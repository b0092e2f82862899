// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;
import org.jetbrains.annotations.NotNull;

/** A searcher whose {@link #processQuery} runs in a read action when asked to. */
public abstract class QueryExecutorBase<Result, Params> implements QueryExecutor<Result, Params> {
  private final boolean myRequireReadAction;

  protected QueryExecutorBase(boolean requireReadAction) {
    myRequireReadAction = requireReadAction;
  }

  protected QueryExecutorBase() {
    this(false);
  }

  @Override
  public final boolean execute(@NotNull Params queryParameters, @NotNull Processor<? super Result> consumer) {
    boolean[] stopped = {false};
    Processor<Result> wrapper = result -> {
      if (stopped[0]) return false;
      if (!consumer.process(result)) stopped[0] = true;
      return !stopped[0];
    };
    if (myRequireReadAction) {
      ApplicationManager.getApplication().runReadAction(() -> processQuery(queryParameters, wrapper));
    }
    else {
      processQuery(queryParameters, wrapper);
    }
    return !stopped[0];
  }

  public abstract void processQuery(@NotNull Params queryParameters, @NotNull Processor<? super Result> consumer);
}
