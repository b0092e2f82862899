// Stand-in for the host platform: only what this project calls.
@file:JvmName("AnalyzesRelations")
package com.intellij.rml.dfa.analyzes

import com.intellij.rml.dfa.DfaResultRelation1
import com.intellij.rml.dfa.DfaResultRelation2
import com.intellij.rml.dfa.analyzes.input.C
import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.analyzes.input.S
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.ir.ast.IrObjectID
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation1
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation2
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation3
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation4

// The relations of the engine's own analyses that a language's rules read or extend.

/** Control passes from the first statement to the second. */
val Jump: RmlRelation2<S, S> = RmlRelation2("Jump")
@get:JvmName("jumpRelation")
val jump: RmlRelation2<S, S> get() = Jump

/** At the statement the variable was compared equal to the constant. */
val EqualityToConstFilter: RmlRelation3<S, V, C> = RmlRelation3("EqualityToConstFilter")
@get:JvmName("equalityToConstFilterRelation")
val equalityToConstFilter: RmlRelation3<S, V, C> get() = EqualityToConstFilter

/** The variable may hold the constant. */
val VarPossibleValues: RmlRelation2<V, C> = RmlRelation2("VarPossibleValues")
@get:JvmName("varPossibleValuesRelation")
val varPossibleValues: RmlRelation2<V, C> get() = VarPossibleValues

/** The statement assigns the variable. */
val assigned: RmlRelation2<S, V> = RmlRelation2("Assigned")

/** The statement makes what is known of the variable void. */
val varInvalidation: RmlRelation2<S, V> = RmlRelation2("VarInvalidation")

/** What the variable points to after and before the statement, with the object. */
val outgoingPT: RmlRelation4<S, V, C, O> = RmlRelation4("OutgoingPT")
val incomingPT: RmlRelation4<S, V, C, O> = RmlRelation4("IncomingPT")

/** The statement is reached, with the object. */
val reached: RmlRelation2<S, O> = RmlRelation2("Reached")

/** The statement uses the variable's value. */
val valueUsed: RmlRelation2<S, V> = RmlRelation2("ValueUsed")

/** The variable may be nil where the object dereferences it. */
val potentialNullDereference: DfaResultRelation2<IrVarID, IrObjectID> =
  DfaResultRelation2(RmlRelation2<V, O>("PotentialNullDereference"))

/** The condition of the object always holds, or never does, in its function. */
val alwaysTrueLocalCondition: DfaResultRelation1<IrObjectID> = DfaResultRelation1(RmlRelation1<O>("AlwaysTrueLocalCondition"))
val alwaysFalseLocalCondition: DfaResultRelation1<IrObjectID> = DfaResultRelation1(RmlRelation1<O>("AlwaysFalseLocalCondition"))
