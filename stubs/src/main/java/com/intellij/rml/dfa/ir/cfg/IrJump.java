// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg;

import java.util.List;

/** The way out of a block. */
public abstract class IrJump {
  public abstract List<IrCFGBlock> getTargets();
}
