// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.rml.dsl.ast;

/** A relation an analysis declares as its input, output or temporary. */
public record RmlRelationDeclaration(String name, int arity) { }
