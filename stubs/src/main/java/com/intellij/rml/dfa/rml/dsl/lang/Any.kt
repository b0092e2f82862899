// Stand-in for the host platform: only what this project calls.
@file:JvmName("AnyRelation")
package com.intellij.rml.dfa.rml.dsl.lang

import com.intellij.rml.dfa.analyzes.input.S

/** The relation holding every statement. */
val Any: RmlRelation1<S> = RmlRelation1("Any")
