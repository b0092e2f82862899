/*
 * Runs forward symbolic execution over the control-flow graph of one IR function, on top of a
 * generic block interpreter that calls back into processBlockInstructions, merge and
 * isBlockReachable. Each block copies its incoming state and applies its statements in order
 * through processStatement. The block returns Unsatisfiable as soon as one statement proves the
 * path impossible. A conditional jump is tested both ways on copies of the state, and only a
 * branch that can hold is added to reachableBlocks. Subscribed observers are notified around each
 * block, statement and call, and once at the exit when a path reaches it.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.trace.LocalStep
import com.selradex.dfa.translator.IrNilnessConstant
import com.selradex.dfa.translator.global.GoDebugStateStatement
import com.selradex.dfa.translator.global.GoIrMultiAssignmentFromCallInstruction
import com.selradex.dfa.translator.global.GoIrStopExecutionStmt
import com.selradex.dfa.translator.toTextRange
import com.intellij.rml.dfa.ir.ast.IrAssignmentStmt
import com.intellij.rml.dfa.ir.ast.IrComparisonCondition
import com.intellij.rml.dfa.ir.ast.IrCondition
import com.intellij.rml.dfa.ir.ast.IrConstantCondition
import com.intellij.rml.dfa.ir.ast.IrEqualityKind
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrLoadStmt
import com.intellij.rml.dfa.ir.ast.IrRequirementStmt
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrStaticCallStmt
import com.intellij.rml.dfa.ir.ast.IrUncontrolledVarStmt
import com.intellij.rml.dfa.ir.ast.IrVarDereferenceStmt
import com.intellij.rml.dfa.ir.ast.IrVarInvalidationStmt
import com.intellij.rml.dfa.ir.ast.IrVarMayBeNilAssumptionStmt
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr
import com.intellij.rml.dfa.ir.cfg.IrCFGBlock
import com.intellij.rml.dfa.ir.cfg.IrConditionalJump

/**
 * Forward symbolic execution of one IR function: every variable holds a set of symbolic values
 * (constants, parameters, call results, unknowns), conditions and requirements narrow them, and a
 * path whose values run empty is Unsatisfiable. Observers see the state around every statement.
 */
class SymbolicInterpreter(
  val functionDecl: IrFunctionDecl,
  private val traceLocalPath: Boolean,
) : AbstractInterpreter<State>(functionDecl.body.toControlFlowGraph()) {

  /**
   * Observers are notified in subscription order, and one subscribed after run() sees none of its
   * events, including the entry-state notification.
   */
  private val observers = mutableListOf<SymbolicInterpreterObserver>()

  /** Blocks some processed predecessor can pass control to; the entry block is reachable from the start. */
  private val reachableBlocks = mutableSetOf<IrCFGBlock>(cfg.entry)

  /**
   * Makes the base interpreter process blocks along the direction of the edges, from entry toward
   * exit.
   */
  override val isForward: Boolean
    get() = true

  fun subscribe(observer: SymbolicInterpreterObserver) {
    observers.add(observer)
  }

  private fun notify(event: (SymbolicInterpreterObserver) -> Unit) {
    observers.forEach(event)
  }

  /**
   * Fresh states start with leakedVarHasOriginalValues off, and the entry state is built from one
   * of these.
   */
  override fun newInitialState(): State = State(leakedVarHasOriginalValues = false)

  /**
   * Each parameter starts as its own symbol, traced back to the parameter's declaration.
   */
  override fun entryInitialState(): State {
    // Each parameter gets a symbol that carries its position and name: for example, f(a, b) starts
    // with a holding Parameter(0, a) and b holding Parameter(1, b).
    val outState = newInitialState()
    functionDecl.parameters.forEachIndexed { idx, parameterDecl ->
      val value = SymbolicValues.single(SymbolicExpression.Parameter(idx, parameterDecl.variable.name))
      outState.set(parameterDecl.variable, value.withSteps(SymbolicInterpreterEntryInitialStateClosure(parameterDecl)))
    }
    // Observers get the finished entry state, with every parameter already set.
    notify(SymbolicInterpreterEntryInitialStateClosure2(outState, this))
    return outState
  }

  /**
   * Joining two incoming states is left entirely to State.merge.
   */
  override fun merge(a: State, b: State): State = a.merge(b)

  /**
   * A block counts as reachable only if it is the entry, a target of an unconditional jump, or a
   * branch of a conditional jump whose condition can hold in processBlockInstructions.
   */
  override fun isBlockReachable(block: IrCFGBlock): Boolean = block in reachableBlocks

  override fun run() {
    super.run()
    // The exit is announced only when some path reaches the end of the function.
    val exitResult = outAt(cfg.exit)
    // A function whose every path ends Unsatisfiable leaves no Success at the exit, so the exit
    // event is skipped.
    if (exitResult is BlockResult.Success) {
      notify(SymbolicInterpreterRunClosure(exitResult.state, this))
    }
  }

  /**
   * Copies inState so that changes made here stay out of the state that the base interpreter
   * passed in.
   */
  override fun processBlockInstructions(block: IrCFGBlock, iteration: Int, inState: State): BlockResult<State> {
    val currentState = inState.copy()
    notify(SymbolicInterpreterProcessBlockInstructionsClosure(currentState, block))

    for (inst in block.instructions) {
      log.debug(SymbolicInterpreterProcessBlockInstructionsClosure2(inst))
      // Each statement is bracketed by two notifications on the same mutable state, before and
      // after it is applied.
      notify(SymbolicInterpreterProcessBlockInstructionsClosure3(currentState, inst))
      val satisfiable = processStatement(inst, iteration, currentState)
      notify(SymbolicInterpreterProcessBlockInstructionsClosure4(currentState, inst))
      // One impossible statement ends the whole block: the later statements and the jump are not
      // processed, so no successor is marked reachable from here.
      if (!satisfiable) {
        val result = BlockResult.Unsatisfiable<State>()
        log.debug(SymbolicInterpreterProcessBlockInstructionsClosure6)
        return result
      }
    }

    val jump = functionDecl.body.getJump(block)
    // Each branch is tested on its own copy, and the narrowed copies are thrown away, so the state
    // handed on is the same for both branches. For example, x == nil where x holds only NIL
    // empties x on the false branch, so only trueBlock is added.
    if (jump is IrConditionalJump) {
      val isTrueBranchReachable = applyCondition(currentState.copy(), jump.condition, true)
      val isFalseBranchReachable = applyCondition(currentState.copy(), jump.condition, false)
      log.debug(SymbolicInterpreterProcessBlockInstructionsClosure8(jump, isTrueBranchReachable, isFalseBranchReachable))
      if (isTrueBranchReachable) reachableBlocks.add(jump.trueBlock)
      if (isFalseBranchReachable) reachableBlocks.add(jump.falseBlock)
      notify(SymbolicInterpreterProcessBlockInstructionsClosure9(currentState, block))
    }
    else {
      // An unconditional jump marks every target reachable, while a block with no jump adds
      // nothing.
      jump?.targets?.let { reachableBlocks.addAll(it) }
      notify(SymbolicInterpreterProcessBlockInstructionsClosure7(currentState, block))
    }

    val result = BlockResult.Success(currentState)
    log.debug(SymbolicInterpreterProcessBlockInstructionsClosure5(result))
    return result
  }

  /**
   * Applies one statement to the state; false means the path cannot go on past it.
   */
  private fun processStatement(inst: IrStatement, iteration: Int, state: State): Boolean {
    // Statement kinds not listed here leave the state unchanged and let the path go on.
    when (inst) {
      is IrAssignmentStmt -> processIrAssignmentStmt(inst, state)
      is IrVarDereferenceStmt -> {
        // A dereference that did not panic proves the pointer was not nil.
        if (inst.requireNotNullAfterDereference) {
          // A variable with no values yet is left as it is rather than treated as unknown.
          val values = state[inst.variable] ?: return true
          // For example, values {NIL, p0} narrow to {p0}, but values {NIL} alone leave nothing, so
          // the dereference always panics and the path ends.
          val notNil = values.subtract(ConstantValue.Nilness.NIL)
          if (notNil.isEmpty()) return false
          state.set(inst.variable, notNil)
        }
      }
      is IrVarInvalidationStmt -> {
        // The symbols the variable held are invalidated first, while it still holds them; only
        // then is the variable overwritten with a fresh unknown named after it.
        state[inst.variable]?.let { invalidateSymbols(it, state) }
        state.set(inst.variable, makeUnknownValue("invalidated/${inst.variable}"))
      }
      is IrUncontrolledVarStmt -> state.markVarLeak(inst.variable)
      is IrVarMayBeNilAssumptionStmt -> {
        // A variable with no values gets a fresh unknown first, so adding NIL keeps the unknown
        // possibility alongside nil.
        val values = state[inst.variable] ?: makeUnknownValue("var/${inst.variable}")
        state.set(inst.variable, values.unite(SymbolicValues.single(ConstantValue.Nilness.NIL)))
      }
      is IrStaticCallStmt -> processIrStaticCallStmt(inst, iteration, state)
      is GoIrMultiAssignmentFromCallInstruction -> processIrMultiAssignmentFromCallInstruction(inst, iteration, state)
      is IrRequirementStmt -> return applyCondition(state, inst.condition, true)
      is IrLoadStmt -> {
        // A load builds one FieldAccess per symbolic value of the base: for example, base {p0}
        // with field f gives p0.f. Constants in the base are dropped. A missing base, or one with
        // no symbols, gives a fresh unknown. A load without a field uses "[]" as its name.
        val base = state[inst.base]
        val fieldName = inst.field?.name ?: "[]"
        val fields = base?.filterIsInstance<SymbolicExpression>()?.map { SymbolicExpression.FieldAccess(it, fieldName) }.orEmpty()
        state.set(inst.result, if (fields.isEmpty()) makeUnknownValue("load/${inst.result}") else SymbolicValues.from(fields.toSet()))
      }
      is GoIrStopExecutionStmt -> return false
      is GoDebugStateStatement -> recordDebugState(inst, state.toString())
    }
    return true
  }

  private fun processIrAssignmentStmt(inst: IrAssignmentStmt, state: State) {
    // Trace steps are attached to the evaluated values before they replace the variable's old set.
    val newValues = evalIrExpr(state, inst.value).withSteps(SymbolicInterpreterProcessIrAssignmentStmtNewValuesClosure(inst))
    state.set(inst.result, newValues)
  }

  private fun processIrStaticCallStmt(inst: IrStaticCallStmt, iteration: Int, state: State) {
    // A static call has one result, CallReturnValue(0, call), which is stored only when the call
    // has a result variable; observers see the call either way.
    val callExpr = processCall(inst.callee.name, inst.arguments, 1, inst.location.toTextRange(), iteration, state)
    val result = inst.result ?: return
    val value = SymbolicValues.single(SymbolicExpression.CallReturnValue(0, callExpr))
    state.set(result, value.withSteps(SymbolicInterpreterProcessIrStaticCallStmtClosure(callExpr)))
  }

  private fun processIrMultiAssignmentFromCallInstruction(inst: GoIrMultiAssignmentFromCallInstruction, iteration: Int, state: State) {
    // The return arity is the number of left-hand variables, and variable idx gets
    // CallReturnValue(idx) of the same call, so v, err := f() holds results 0 and 1. lhsRanges
    // needs one entry for each left variable.
    val callExpr = processCall(inst.callee.name, inst.arguments, inst.lhs.size, inst.location.toTextRange(), iteration, state)
    inst.lhs.forEachIndexed { idx, varId ->
      val value = SymbolicValues.single(SymbolicExpression.CallReturnValue(idx, callExpr))
      state.set(varId, value.withSteps(SymbolicInterpreterProcessIrMultiAssignmentFromCallInstructionClosure(callExpr, inst.lhsRanges[idx])))
    }
  }

  private fun processCall(name: String, arguments: List<IrExpr>, returnArity: Int, range: com.intellij.openapi.util.TextRange,
                          iteration: Int, state: State): SymbolicExpression.CallExpr {
    // Arguments are evaluated in the state as it stands before any result is assigned, and the
    // iteration number is stored in the call beside its range.
    val args = arguments.map { evalIrExpr(state, it) }
    val call = SymbolicExpression.CallExpr(range, iteration, args, returnArity, name)
    // Observers see each call before its results are assigned to variables.
    notify(SymbolicInterpreterProcessCallClosure(state, call))
    return call
  }

  /**
   * Narrows the state by the condition holding ([positive]) or failing; false when no value
   * satisfies it. Only (in)equality of a variable with a constant narrows; other conditions keep
   * every path.
   */
  private fun applyCondition(state: State, condition: IrCondition, positive: Boolean): Boolean {
    // A constant condition holds only on the branch that matches its value; for example, a
    // constant false makes the true branch unreachable.
    return when (condition) {
      is IrConstantCondition -> condition.value == positive
      is IrComparisonCondition -> {
        val kind = condition.kind
        // Comparisons outside the equality group narrow nothing and never prune a branch.
        if (!kind.isEqualityGroup) return true
        // The equal flag tells whether the two sides must be equal on this branch: EQ tested
        // positive or NE tested negative gives true, so x != nil on its false branch means x ==
        // nil.
        val equal = (kind == IrEqualityKind.EQ) == positive
        val left = condition.left
        val right = condition.right
        // Variable references never count as constants here, so a variable on either side is
        // narrowed rather than compared.
        val leftConst = constantOf(state, left)
        val rightConst = constantOf(state, right)
        // Two known constants decide the branch outright, a variable against a constant narrows
        // the variable, and two variables or other expressions keep every path.
        when {
          leftConst != null && rightConst != null -> (leftConst == rightConst) == equal
          rightConst != null && left is IrVarRefExpr -> narrow(state, left, rightConst, equal)
          leftConst != null && right is IrVarRefExpr -> narrow(state, right, leftConst, equal)
          else -> true
        }
      }
      else -> true
    }
  }

  private fun narrow(state: State, ref: IrVarRefExpr, constant: ConstantValue, equal: Boolean): Boolean {
    // An unset variable is narrowed from a fresh unknown rather than skipped.
    val values = state[ref.variable] ?: makeUnknownValue("var/${ref.variable}")
    val narrowed = if (equal) values.intersect(constant) else values.subtract(constant)
    // An empty result means the branch cannot hold, and the state is left unchanged in that case.
    if (narrowed.isEmpty()) return false
    state.set(ref.variable, narrowed)
    // A symbol narrowed down to one constant keeps that fact for every variable sharing it.
    for (symbol in narrowed.filterIsInstance<SymbolicExpression>()) {
      // Symbols that are not restricted to exactly one constant are skipped.
      val single = narrowed.getRestriction(symbol).toSingle() ?: continue
      state.restrictions.restrict(symbol, Restriction.fromConstant(single))
    }
    // The other results of a call whose error result is now known not nil are no longer valid.
    state.allVars.values.forEach { invalidateCallReturnValuesIfNeeded(it, state) }
    return true
  }

  /** The one constant an expression stands for, if it is a constant or a variable holding exactly one. */
  private fun constantOf(state: State, expr: IrExpr): ConstantValue? {
    // The nil and not-nil literals map straight to the matching nilness constants.
    if (expr is IrNilnessConstant) return if (expr == IrNilnessConstant.Nil) ConstantValue.Nilness.NIL else ConstantValue.Nilness.NOT_NIL
    if (expr is IrVarRefExpr) return null
    // Any other expression counts only if it evaluates to exactly one value and that value is a
    // constant.
    return evalIrExpr(state, expr).singleOrNull() as? ConstantValue
  }

  /**
   * With traceLocalPath off, the values pass through unchanged and the steps lambda is never
   * called; otherwise each step is added in order.
   */
  private fun SymbolicValues.withSteps(steps: (SymbolicValues) -> List<LocalStep>): SymbolicValues =
    if (traceLocalPath) steps(this).fold(this) { values, step -> values.addLocalStep(step) } else this
}
