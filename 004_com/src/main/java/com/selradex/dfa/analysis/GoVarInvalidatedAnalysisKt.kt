@file:JvmName("GoVarInvalidatedAnalysisKt")

package com.selradex.dfa.analysis

import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation4

/**
 * Result relation: dereferenced variable, error variable, use site, source call.
 */
val ErrorVarMayBeNotNil: RmlRelation4<V, V, O, O> = RmlRelation4("ErrorVarMayBeNotNil")
