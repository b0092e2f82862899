// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.ast;

import java.util.List;

/**
 * A statement of a rule program: "assign" or "unite" a relation with a formula over its columns' variables, or
 * "incrementalize" relations with an init block and a loop block.
 */
public record RmlStatement(String kind, List<Object> relations, List<Object> variables, RmlRelationExpression expression,
                           List<RmlStatementBlock> blocks) { }
