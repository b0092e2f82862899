// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem;

/** A keyboard or mouse shortcut of an action. */
public abstract class Shortcut {
  public static final Shortcut[] EMPTY_ARRAY = new Shortcut[0];
}
