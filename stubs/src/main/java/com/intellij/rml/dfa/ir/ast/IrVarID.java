// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.attributes.Attribute;

public class IrVarID extends IrIdentifier {
  public IrVarID(Attribute attr) { super(attr); }

  @Override
  public void accept(IrIdentifiersVisitor visitor) { visitor.visitVarID(this); }
}
