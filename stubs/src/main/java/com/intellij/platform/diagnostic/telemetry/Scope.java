// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.diagnostic.telemetry;

/** A named area of tracing. */
public final class Scope {
  private final String name;
  private final Scope parent;

  public Scope(String name, Scope parent) { this.name = name; this.parent = parent; }

  public Scope(String name) { this(name, null); }

  public String getName() { return name; }

  public Scope getParent() { return parent; }

  @Override public String toString() { return parent == null ? name : parent + "." + name; }
}
