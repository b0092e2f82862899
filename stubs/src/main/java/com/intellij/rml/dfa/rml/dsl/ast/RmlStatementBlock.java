// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.ast;

import java.util.List;

/** The statements of a rule program, in order. */
public record RmlStatementBlock(List<RmlStatement> statements) { }
