// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.attributes.Attribute;

public class IrObjectID extends IrIdentifier {
  public IrObjectID(Attribute attr) { super(attr); }

  @Override
  public void accept(IrIdentifiersVisitor visitor) { visitor.visitObjectID(this); }
}
