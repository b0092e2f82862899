// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.attributes;

import java.util.List;

/** A tuple of a computed relation: the relation's name and its values. */
public record DfaTuple(String relation, List<Object> values) { }
