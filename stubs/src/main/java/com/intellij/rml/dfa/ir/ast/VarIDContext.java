// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

/** Tells a cloner how the variables of the copied code are to be named. */
public interface VarIDContext {
  IrVarID map(IrVarID var);
}
