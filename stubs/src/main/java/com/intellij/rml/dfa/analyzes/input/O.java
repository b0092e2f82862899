// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.analyzes.input;

/** A column type of the engine's input relations; an instance is a variable of a rule. */
public final class O {
  private final String name;

  public O(String name) { this.name = name; }

  public String getName() { return name; }

  @Override
  public String toString() { return name; }
}
