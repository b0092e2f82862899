/*
 * Turns one assignment statement into trace steps that explain where the assigned value came from.
 * The steps depend on the assignment's kind and on whether the right side is the nil constant.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.trace.LocalStep
import com.selradex.dfa.translator.GoAssignmentKind
import com.selradex.dfa.translator.IrNilnessConstant
import com.selradex.dfa.translator.assignmentKind
import com.intellij.rml.dfa.ir.ast.IrAssignmentStmt

internal class SymbolicInterpreterProcessIrAssignmentStmtNewValuesClosure(private val inst: IrAssignmentStmt) : Function1<SymbolicValues, List<LocalStep>> {
  override fun invoke(it: SymbolicValues): List<LocalStep> {
    val stmt: IrAssignmentStmt = inst
    val list = mutableListOf<LocalStep>()

    // Only an IrNilnessConstant.Nil right side counts as a nil source.
    val rhsIsNil: Boolean = stmt.value is IrNilnessConstant.Nil
    val kind: GoAssignmentKind = stmt.assignmentKind
    when (kind) {
      is GoAssignmentKind.DefaultInitialization -> {
        // A default initialization to a non-nil value adds no step, so the returned list stays
        // empty.
        if (rhsIsNil) {
          list.add(
            LocalStep.NilSource(LocalStep.NilSource.Kind.DEFAULT_INITIALIZATION, kind.nameRange)
          )
        }
      }
      // Fake assignments produce no trace steps
      GoAssignmentKind.FAKE -> {
      }
      is GoAssignmentKind.Explicit -> {
        if (rhsIsNil) {
          list.add(
            LocalStep.NilSource(LocalStep.NilSource.Kind.EXPLICIT, kind.lhsRange)
          )
        } else {
          // A non-nil explicit assignment records a step that links the left-hand range to the
          // right-hand range; for example, x = y links x back to y.
          list.add(LocalStep.Assignment(kind.lhsRange, kind.rhsRange))
        }
      }
    }
    return list
  }
}
