// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util;

import java.util.function.Consumer;

/** A callback that is handed one value. */
public abstract class Pass<T> implements Consumer<T> {
  public abstract void pass(T t);

  @Override
  public void accept(T t) {
    pass(t);
  }
}
