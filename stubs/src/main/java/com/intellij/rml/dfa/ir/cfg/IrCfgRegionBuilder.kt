// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.cfg

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrAssignmentStmt
import com.intellij.rml.dfa.ir.ast.IrCondition
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrFieldID
import com.intellij.rml.dfa.ir.ast.IrFunctionID
import com.intellij.rml.dfa.ir.ast.IrLoadStmt
import com.intellij.rml.dfa.ir.ast.IrRequirementStmt
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrStaticCallStmt
import com.intellij.rml.dfa.ir.ast.IrUncontrolledVarStmt
import com.intellij.rml.dfa.ir.ast.IrVarDereferenceStmt
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.ir.ast.IrVarInvalidationStmt
import com.intellij.rml.dfa.ir.ast.IrVarMayBeNilAssumptionStmt

/**
 * Builds a single-entry, single-exit piece of a control flow graph: statements go into the current block,
 * a spliced condition graph joins both its outcomes in a new current block.
 */
class IrCfgRegionBuilder {
  private val blocks = linkedSetOf<IrCFGBlock>()
  private val jumps = linkedMapOf<IrCFGBlock, IrJump>()
  private val entry: IrCFGBlock = IrCFGBlock.create().also { blocks += it }
  private var current: IrCFGBlock = entry

  fun addStatement(statement: IrStatement) {
    current.instructions.add(statement)
  }

  fun addAssignmentStmt(result: IrVarID, value: IrExpr, location: IrLocation) =
    addStatement(IrAssignmentStmt(result, value, location))

  fun addVarDereferenceStmt(variable: IrVarID, requireNotNullAfterDereference: Boolean, reportable: Boolean, location: IrLocation) =
    addStatement(IrVarDereferenceStmt(variable, requireNotNullAfterDereference, reportable, location))

  fun addVarInvalidationStmt(variable: IrVarID, location: IrLocation) =
    addStatement(IrVarInvalidationStmt(variable, location))

  fun addUncontrolledVarStmt(variable: IrVarID, location: IrLocation) =
    addStatement(IrUncontrolledVarStmt(variable, location))

  fun addVarMayBeNilAssumptionStmt(variable: IrVarID, location: IrLocation) =
    addStatement(IrVarMayBeNilAssumptionStmt(variable, location))

  fun addStaticCallStmt(result: IrVarID?, callee: IrFunctionID, arguments: List<IrExpr>, receiver: IrVarID?, location: IrLocation) =
    addStatement(IrStaticCallStmt(result, callee, arguments, receiver, location))

  fun addRequirementStmt(condition: IrCondition, location: IrLocation) =
    addStatement(IrRequirementStmt(condition, location))

  fun addLoadStmt(result: IrVarID, base: IrVarID, indexVar: IrVarID?, field: IrFieldID?, location: IrLocation) =
    addStatement(IrLoadStmt(result, base, indexVar, field, location))

  /** Control goes from the current block into the graph; both of its outcomes continue in a new current block. */
  fun addBoolExprGraph(graph: IrBoolExprGraph) {
    blocks += graph.blocks
    jumps += graph.jumps
    jumps[current] = IrUnconditionalJump(graph.entry)
    val next = IrCFGBlock.create().also { blocks += it }
    jumps[graph.trueBlock] = IrUnconditionalJump(next)
    if (graph.falseBlock != graph.trueBlock) jumps[graph.falseBlock] = IrUnconditionalJump(next)
    current = next
  }

  fun build(): IrCfg = IrCfg(blocks, jumps, entry, current)

  companion object {
    @JvmStatic
    fun createEmpty(): IrCfg = IrCfgRegionBuilder().build()
  }
}
