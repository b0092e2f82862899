@file:JvmName("GoVarInvalidatedAnalysisKt")

package com.selradex.dfa.analysis

import com.intellij.rml.dfa.DfaResultRelation4
import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.ir.ast.IrObjectID
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation4

/**
 * Result relation: dereferenced variable, error variable, use site, source call.
 */
val ErrorVarMayBeNotNil: RmlRelation4<V, V, O, O> = RmlRelation4("ErrorVarMayBeNotNil")

/**
 * The same relation as the analysis computes it, with its columns as the IR's variables and objects.
 */
val errorVarMayBeNotNil: DfaResultRelation4<IrVarID, IrVarID, IrObjectID, IrObjectID> = DfaResultRelation4(ErrorVarMayBeNotNil)
