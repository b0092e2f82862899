// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.observable.properties;

import java.util.function.Consumer;

/** A value whose listeners are told of each change. */
public interface ObservableProperty<T> {
  T get();

  void afterChange(Consumer<? super T> listener);
}
