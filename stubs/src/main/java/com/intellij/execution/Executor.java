// Stand-in for the host platform: only what this project calls.
package com.intellij.execution;

/** A way to start a run configuration (run, debug …), known by its id. */
public abstract class Executor {
  public abstract String getId();

  public String getActionName() { return getId(); }
}
