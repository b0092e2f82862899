// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.ast;

/** A comparison of attributes in a rule. */
public enum AttributeBinOp {
  EQ
}
