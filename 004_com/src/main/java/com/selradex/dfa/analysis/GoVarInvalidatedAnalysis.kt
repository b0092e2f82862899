/*
 * Declares a Go data-flow analysis as an RML specification. It lists the input relations it reads,
 * its one output errorVarMayBeNotNil, and internal relations over statements, variables and
 * objects. Its temp declarations and program are built by separate closure classes that read those
 * internal relations through this instance.
 */
package com.selradex.dfa.analysis

import com.intellij.rml.dfa.analyzes.assigned
import com.intellij.rml.dfa.analyzes.equalityToConstFilter
import com.intellij.rml.dfa.analyzes.incomingPT
import com.intellij.rml.dfa.analyzes.jump
import com.intellij.rml.dfa.analyzes.outgoingPT
import com.intellij.rml.dfa.analyzes.reached
import com.intellij.rml.dfa.analyzes.input.InputRelations
import com.intellij.rml.dfa.analyzes.input.O
import com.intellij.rml.dfa.analyzes.input.S
import com.intellij.rml.dfa.analyzes.input.V
import com.intellij.rml.dfa.analyzes.varInvalidation
import com.intellij.rml.dfa.analyzes.varPossibleValues
import com.intellij.rml.dfa.rml.dsl.Declarations
import com.intellij.rml.dfa.rml.dsl.DfaAnalysisSpecificationBase
import com.intellij.rml.dfa.rml.dsl.Program
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation3
import com.intellij.rml.dfa.rml.dsl.lang.RmlRelation4

class GoVarInvalidatedAnalysis : DfaAnalysisSpecificationBase() {
    /**
     * Projections made with project2 of the shared points-to and reach relations. These, not the
     * originals, are registered as input, and Closure2x1 queries OutgoingPT by statement, variable
     * and pointee.
     */
    internal val OutgoingPT = outgoingPT.project2()
    internal val IncomingPT = incomingPT.project2()
    internal val Reached = reached.project2()

    override val input by Declarations {
        +GoDfaInputRelations.varWithErrAssociation
        +InputRelations.softVarDereference
        +InputRelations.varDereference
        +varInvalidation
        +jump
        +assigned
        +OutgoingPT
        +IncomingPT
        +varPossibleValues
        +Reached
        +equalityToConstFilter
    }
    override val output by Declarations {
        +errorVarMayBeNotNil
    }

    /**
     * Rows are keyed by statement, variable, error variable and object. The outgoing relation is
     * filled by copying varWithErrAssociation.
     */
    internal val VarMayInvalidatedOutgoing = RmlRelation4<S, V, V, O>("VarMayInvalidatedOutgoing")
    internal val VarMayInvalidatedIncoming = RmlRelation4<S, V, V, O>("VarMayInvalidatedIncoming")
    internal val VarInvalidationFilterDebug = RmlRelation3<S, V, V>("VarInvalidationFilterDebug");
    internal val VarInvalidationFilter = RmlRelation3<S, V, V>("VarInvalidationFilter");

    /**
     * Both delegates get this instance, so the closures can reach the internal relations declared
     * above.
     */
    override val temp by Declarations(GoVarInvalidatedAnalysisTempClosure2(this))

    override val program by Program(GoVarInvalidatedAnalysisProgramClosure2(this))

}
