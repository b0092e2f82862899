// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;

import java.util.List;

/** result = callee(arguments); result is null for a call whose value is dropped. */
public class IrStaticCallStmt extends IrStatement {
  private final IrVarID result;
  private final IrFunctionID callee;
  private final List<IrExpr> arguments;
  private final IrVarID receiver;

  public IrStaticCallStmt(IrVarID result, IrFunctionID callee, List<? extends IrExpr> arguments, IrVarID receiver, IrLocation location) {
    super(location);
    this.result = result;
    this.callee = callee;
    this.arguments = List.copyOf(arguments);
    this.receiver = receiver;
  }

  public IrVarID getResult() { return result; }

  public IrFunctionID getCallee() { return callee; }

  public List<IrExpr> getArguments() { return arguments; }

  public IrVarID getReceiver() { return receiver; }

  @Override
  public void acceptChildren(IrVisitor visitor) {
    visitId(visitor, result);
    for (IrExpr a : arguments) visitExpr(visitor, a);
  }

  @Override
  public String toString() { return (result == null ? "" : result + " = ") + callee + arguments; }
}
