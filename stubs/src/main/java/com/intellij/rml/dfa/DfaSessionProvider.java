// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa;

import com.intellij.openapi.project.Project;
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl;
import com.intellij.rml.dfa.utils.RMLOptions;

/**
 * Starts analysis sessions. The engine that solves the rule programs is not part of this build, so a session
 * computes nothing: it gives no result for a function.
 */
public class DfaSessionProvider {
  public static final DfaSessionProvider instance = new DfaSessionProvider();

  public DfaSession createSession(IntraproceduralAnalysisDescription description, Project project, RMLOptions options) {
    return new DfaSession() {
      @Override
      public DfaAnalysisIrResult runDfaForFunction(IrFunctionDecl function) { return null; }

      @Override
      public void finish() { }
    };
  }
}
