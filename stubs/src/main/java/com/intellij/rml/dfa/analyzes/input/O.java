// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.analyzes.input;

/** A column type of the engine's input relations. */
public final class O {
  private O() {}
}
