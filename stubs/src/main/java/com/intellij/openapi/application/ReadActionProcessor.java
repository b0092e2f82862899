// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;

/** A processor whose each step runs in a read action. */
public abstract class ReadActionProcessor<T> implements Processor<T> {
  @Override
  public boolean process(T t) {
    return ReadAction.compute(() -> processInReadAction(t));
  }

  public abstract boolean processInReadAction(T t);
}
