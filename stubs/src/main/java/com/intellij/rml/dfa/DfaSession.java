// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa;

import com.intellij.rml.dfa.ir.ast.IrFunctionDecl;

/** An analysis run over the functions of one file. */
public interface DfaSession {
  /** The relations computed for the function, or null when there is no result. */
  DfaAnalysisIrResult runDfaForFunction(IrFunctionDecl function);

  void finish();
}
