// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.attributes.Attribute;

public class IrFieldID extends IrIdentifier {
  public IrFieldID(Attribute attr) { super(attr); }

  @Override
  public void accept(IrIdentifiersVisitor visitor) { visitor.visitFieldID(this); }
}
