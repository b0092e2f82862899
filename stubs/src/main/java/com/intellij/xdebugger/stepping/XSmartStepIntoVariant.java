// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.stepping;

/** One call that smart step into offers, shown by its text. */
public abstract class XSmartStepIntoVariant {
  public abstract String getText();
}
