/*
 * Computes which variables are live at each point of a function by running a backward dataflow
 * pass over the control-flow graph built from the function body. The `AbstractInterpreter` drives
 * the pass and hands each block its incoming `State`. `processBlockInstructions` walks the block's
 * instructions in reverse, removing the variables each statement defines and adding those it
 * reads. `merge` joins states by set union. `GoDebugStateStatement` markers record the live set at
 * their position. Temporary and blank variables are never tracked.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.translator.global.GoDebugStateStatement
import com.selradex.dfa.translator.global.GoIrMultiAssignmentFromCallInstruction
import com.selradex.dfa.translator.global.GoIrReturnStatement
import com.selradex.dfa.translator.global.GoIrUnsupportedOperation
import com.selradex.dfa.translator.isBlankVar
import com.selradex.dfa.translator.isTmpVar
import com.intellij.rml.dfa.ir.ast.IrAssignmentStmt
import com.intellij.rml.dfa.ir.ast.IrComparisonCondition
import com.intellij.rml.dfa.ir.ast.IrConditionsVisitor
import com.intellij.rml.dfa.ir.ast.IrExpressionsVisitor
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrIdentifiersVisitor
import com.intellij.rml.dfa.ir.ast.IrRequirementStmt
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrStaticCallStmt
import com.intellij.rml.dfa.ir.ast.IrUncontrolledVarStmt
import com.intellij.rml.dfa.ir.ast.IrVarDereferenceStmt
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.ir.ast.IrVarInvalidationStmt
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr
import com.intellij.rml.dfa.ir.ast.IrVisitorAdapter
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock

class GoLiveVariableAnalysis(
  functionDecl: IrFunctionDecl,
) : AbstractInterpreter<GoLiveVariableAnalysis.State>(functionDecl.body.toControlFlowGraph()) {
  /**
   * Immutable live-variable set; `merge` unions both sides, so a variable live along any successor
   * stays live.
   */
  data class State(private val live: Set<IrVarID> = setOf()) {
    fun asSet(): Set<IrVarID> {
      return live
    }

    fun merge(other: State): State {
      return State(live + other.live)
    }

    override fun toString(): String {
      return live.toString()
    }
  }

  override fun newInitialState(): State = State()

  override fun entryInitialState(): State = State()

  /**
   * Tells the interpreter this analysis runs in the backward direction.
   */
  override val isForward: Boolean get() = false

  override fun merge(a: State, b: State): State = a.merge(b)

  /**
   * No block is pruned as unreachable, so every block is processed.
   */
  override fun isBlockReachable(block: IrCFGBlock): Boolean = true

  override fun processBlockInstructions(
    block: IrCFGBlock,
    iteration: Int,
    inState: State,
  ): BlockResult<State> {
    var out = inState
    // Liveness is a backward analysis, so instructions are walked from last to first
    for (inst in block.instructions.reversed()) {
      // Debug markers neither define nor read variables, so the live set passes through them
      // unchanged and is only captured for inspection.
      if (inst is GoDebugStateStatement) {
        recordDebugState(inst, out.toString())
        continue
      }
      val (def, use) = collectUseAndDef(inst)
      // Standard transfer: kill definitions, then add uses. Example: with out {x} and `x = x + 1`,
      // def {x} and use {x} give {x}; with out {y, z} and `y = 1`, the result is {z}.
      out = State(out.asSet() - def + use)
    }
    return BlockResult.Success(out)
  }

  /**
   * Returns (def, use) for one statement. Each branch visits the read operands before adding the
   * written variable to def, so a variable both read and written by the same statement still
   * appears in use.
   */
  private fun collectUseAndDef(inst: IrStatement): Pair<Set<IrVarID>, Set<IrVarID>> {
    val def = linkedSetOf<IrVarID>()
    val use = linkedSetOf<IrVarID>()

    fun MutableSet<IrVarID>.addDef(v: IrVarID) {
      if (!v.isTmpVar && !v.isBlankVar) {
        this.add(v)
      }
    }

    val usageCollector = object : IrVisitorAdapter(), IrExpressionsVisitor, IrConditionsVisitor, IrIdentifiersVisitor {
      override fun visitVarID(varID: IrVarID) {
        // Temporaries and blank variables are excluded from uses, matching `addDef`.
        if (varID !in def && !varID.isTmpVar && !varID.isBlankVar) {
          use.add(varID)
        }
      }

      // Descends into the reference so the `IrVarID` beneath it reaches `visitVarID`.
      override fun visitVarRefExpr(varRef: IrVarRefExpr) {
        varRef.acceptChildren(this)
      }

      // Descends into both sides of a comparison so their variables count as uses.
      override fun visitComparisonCondition(condition: IrComparisonCondition) {
        condition.acceptChildren(this)
      }
    }

    // Statement kinds not listed here yield empty sets and leave liveness unchanged.
    when (inst) {
      is IrAssignmentStmt -> {
        inst.value.accept(usageCollector)
        def.addDef(inst.result)
      }
      is GoIrMultiAssignmentFromCallInstruction -> {
        inst.arguments.forEach { it.accept(usageCollector) }
        inst.lhs.forEach { def.addDef(it) }
      }
      is IrStaticCallStmt -> {
        inst.arguments.forEach { it.accept(usageCollector) }
        inst.result?.let { r -> def.addDef(r) }
      }
      is IrUncontrolledVarStmt -> {
        inst.acceptChildren(usageCollector)
      }
      is IrRequirementStmt -> {
        inst.acceptChildren(usageCollector)
      }
      is IrVarDereferenceStmt -> {
        inst.acceptChildren(usageCollector)
      }
      is IrVarInvalidationStmt -> {
        inst.acceptChildren(usageCollector)
      }
      is GoIrReturnStatement -> {
        inst.acceptChildren(usageCollector)
      }
      is GoIrUnsupportedOperation -> {
        inst.acceptChildren(usageCollector)
      }
    }
    return def to use
  }
}
