// Stand-in for the host platform: only what this project calls.
package com.intellij.xdebugger.stepping;

import com.intellij.xdebugger.XSourcePosition;

import java.util.List;

/** Smart step into of a debug process: the calls at a position are offered as variants, the chosen one is stepped into. */
public abstract class XSmartStepIntoHandler<V extends XSmartStepIntoVariant> {
  /** The calls at the position that can be stepped into. */
  public abstract List<V> computeSmartStepVariants(XSourcePosition position);

  /** Steps into the chosen call. */
  public abstract void startStepInto(V variant);
}
