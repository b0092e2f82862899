// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.frame;

/** A value shown under a name (a variable, a field). */
public abstract class XNamedValue extends XValue {
  protected final String myName;

  protected XNamedValue(String name) { myName = name; }

  public final String getName() { return myName; }
}
