// Stand-in for the host platform: only what this project calls.
package org.cef.misc;

/** An int handed back through a parameter. */
public class IntRef {
  private int value;

  public IntRef() { }

  public IntRef(int value) { this.value = value; }

  public void set(int value) { this.value = value; }

  public int get() { return value; }
}
