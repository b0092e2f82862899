// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

/** result = base.field (or base[index]). */
public class IrLoadStmt extends IrStatement {
  private final IrVarID result;
  private final IrVarID base;
  private final IrVarID index;
  private final IrFieldID field;

  public IrLoadStmt(IrVarID result, IrVarID base, IrVarID index, IrFieldID field, IrLocation location) {
    super(location);
    this.result = result;
    this.base = base;
    this.index = index;
    this.field = field;
  }

  public IrVarID getResult() { return result; }

  public IrVarID getBase() { return base; }

  public IrVarID getIndex() { return index; }

  public IrFieldID getField() { return field; }

  @Override
  public void acceptChildren(IrVisitor visitor) {
    visitId(visitor, result);
    visitId(visitor, base);
    visitId(visitor, index);
    visitId(visitor, field);
  }

  @Override
  public String toString() { return result + " = " + base + (index != null ? "[" + index + "]" : "") + (field != null ? "." + field : ""); }
}
