// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.rml.dfa.attributes.Attribute;

/** A named entity of the IR: variable, field, function or object; equal by attribute and kind. */
public abstract class IrIdentifier extends UserDataHolderBase {
  private final Attribute attr;

  protected IrIdentifier(Attribute attr) { this.attr = attr; }

  public Attribute getAttr() { return attr; }

  public String getName() { return attr.getName(); }

  public abstract void accept(IrIdentifiersVisitor visitor);

  /** Visits the identifier when the visitor visits identifiers. */
  public void accept(IrVisitor visitor) {
    if (visitor instanceof IrIdentifiersVisitor v) accept(v);
  }

  @Override
  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((IrIdentifier)o).attr.equals(attr); }

  @Override
  public int hashCode() { return attr.hashCode(); }

  @Override
  public String toString() { return attr.toString(); }
}
