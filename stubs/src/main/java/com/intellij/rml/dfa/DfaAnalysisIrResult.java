// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa;

import com.intellij.rml.dfa.ir.IrEnvironment;

/** What the data-flow engine found for one function, with the environment of its program. */
public class DfaAnalysisIrResult {
  private final IrEnvironment environment;

  public DfaAnalysisIrResult(IrEnvironment environment) { this.environment = environment; }

  public IrEnvironment getEnvironment() { return environment; }
}
