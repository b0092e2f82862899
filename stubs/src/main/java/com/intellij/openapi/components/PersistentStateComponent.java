// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components;

/** Settings are kept in memory for the run: the stand-in stores nothing on disk. */
public interface PersistentStateComponent<T> {
  T getState();

  void loadState(T state);

  default void noStateLoaded() { }

  default void initializeComponent() { }
}
