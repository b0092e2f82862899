package com.intellij.ide.G.G.G;

/** A step of the licence dialog that opens a page in the browser. */
public interface Gp {
  /** Runs the step's action. */
  void a();
}
