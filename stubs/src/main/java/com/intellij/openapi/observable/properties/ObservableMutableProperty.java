// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.observable.properties;

/** An observable value that can be set. */
public interface ObservableMutableProperty<T> extends ObservableProperty<T> {
  void set(T value);
}
