// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ide;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.rml.dfa.attributes.DfaTuple;

import java.util.List;

/** The engine's own fixes for a computed tuple; this build registers none. */
public class DfaIntentionActionProvider {
  public static final DfaIntentionActionProvider instance = new DfaIntentionActionProvider();

  public List<IntentionAction> getTupleIntentionAction(DfaTuple tuple) { return List.of(); }
}
