// Stand-in for the host platform: only what this project calls.
package com.intellij.ui.scale;

/** A size in pixels at the current scale; the stand-in draws at scale 1. */
public class JBValue {
  private final float value;

  public JBValue(float value) { this.value = value; }

  public float getFloat() { return value; }

  public int get() { return Math.round(value); }
}
