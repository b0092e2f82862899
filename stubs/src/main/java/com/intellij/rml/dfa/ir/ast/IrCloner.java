// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import kotlin.jvm.functions.Function0;

/** Copies IR; each variable goes through the context handed in. */
public class IrCloner {
  public IrVarID cloneVar(IrVarID var, Function0<? extends VarIDContext> context) { return context.invoke().map(var); }
}
