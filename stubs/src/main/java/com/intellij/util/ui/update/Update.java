// Stand-in for the host platform: only what this project calls.
package com.intellij.util.ui.update;

/** A task for an update queue; tasks with equal identities replace each other. */
public abstract class Update implements Runnable {
  private final Object identity;

  public Update(Object identity) { this.identity = identity; }

  public Object getEqualityObjects() { return identity; }

  @Override public boolean equals(Object o) { return o instanceof Update other && identity.equals(other.identity); }

  @Override public int hashCode() { return identity.hashCode(); }
}
