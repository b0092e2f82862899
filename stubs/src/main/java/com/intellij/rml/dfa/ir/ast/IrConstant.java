// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

/** A constant value of the IR. */
public abstract class IrConstant {
  public static IrConstant makeBoolConst(boolean value) { return new IrBoolConstant(value); }

  public static IrConstant makeIntConst(long value) { return new IrIntConstant(value); }

  public static IrConstant makeValueConst(String value) { return new IrValueConstant(value); }

  public static IrConstant makeNullConst() { return new IrValueConstant("null"); }

  public abstract Object getValue();

  @Override
  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((IrConstant)o).getValue().equals(getValue()); }

  @Override
  public int hashCode() { return getValue().hashCode(); }

  @Override
  public String toString() { return String.valueOf(getValue()); }
}
