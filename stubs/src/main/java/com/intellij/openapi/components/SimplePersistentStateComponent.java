// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components;

/** Settings kept in a state object: it starts as the given state, and loading replaces it. */
public abstract class SimplePersistentStateComponent<T extends BaseState> implements PersistentStateComponent<T> {
  private volatile T state;

  protected SimplePersistentStateComponent(T state) { this.state = state; }

  @Override
  public final T getState() { return state; }

  @Override
  public void loadState(T state) { this.state = state; }
}
