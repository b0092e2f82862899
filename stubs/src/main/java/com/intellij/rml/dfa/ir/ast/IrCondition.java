// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;
import com.intellij.rml.dfa.ir.IrLocationOwner;

/** A branch condition of the IR. */
public abstract class IrCondition implements IrLocationOwner {
  private final IrLocation location;

  protected IrCondition(IrLocation location) { this.location = location; }

  @Override
  public IrLocation getLocation() { return location; }

  public abstract void accept(IrConditionsVisitor visitor);

  public void acceptChildren(IrVisitor visitor) {}
}
