/*
 * Runs a fresh SymbolicInterpreter over one IR function and gathers facts through observer
 * callbacks, with one entry point for each kind of fact: the pointer values at dereferences,
 * argument summaries for each call, and a signature summary of return values and parameter
 * nilability. Each entry point builds its own interpreter, subscribes an observer that writes into
 * local accumulators, calls run, and then converts the accumulators. The subscription has to come
 * before run because the callbacks fire during it. When a location is reached more than once, its
 * results are combined with merge. When traceLocalPath is set, a local step is attached to the
 * values before they are converted.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.common.getArgumentElement
import com.selradex.dfa.symbolicExecution.common.toGoCallExpr
import com.selradex.dfa.symbolicExecution.solver.merge
import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSignatureSummary
import com.selradex.dfa.symbolicExecution.summaries.GoValueRestriction
import com.selradex.dfa.symbolicExecution.summaries.GoValueSummary
import com.selradex.dfa.symbolicExecution.summaries.GoValueSummaryTuple
import com.selradex.dfa.symbolicExecution.trace.LocalStep
import com.selradex.dfa.translator.createDereferenceStep
import com.selradex.dfa.translator.kind
import com.selradex.dfa.translator.toTextRange
import com.selradex.dfa.translator.global.GoIrMultiAssignmentFromCallInstruction
import com.selradex.dfa.translator.global.GoIrReturnStatement
import com.selradex.inspections.GoInspectionUtil
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.IrLocationOwner
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrStatement
import com.intellij.rml.dfa.ir.ast.IrStaticCallStmt
import com.intellij.rml.dfa.ir.ast.IrVarDereferenceStmt
import com.intellij.rml.dfa.ir.ast.IrVarID

/**
 * Executes SymbolicInterpreter on the given [func] to infer dereference information:
 * for each dereferenced IR location a symbolic value of the pointer being dereferenced is inferred.
 */
internal fun inferDereferences(func: IrFunctionDecl,
                               file: GoFile,
                               traceLocalPath: Boolean): List<GoDfaDereferenceInfo> {
  val interpreter = SymbolicInterpreter(func, traceLocalPath)
  // The key pairs location with variable, so one statement that dereferences two variables gets
  // two entries, and each revisit of the same pair is merged.
  val dereferences = mutableMapOf<Pair<IrLocation, IrVarID>, GoValueSummary>()

  interpreter.subscribe(object : SymbolicInterpreterObserver {
    override fun beforeStatement(state: State, stmt: IrStatement) {
      if (stmt is IrVarDereferenceStmt) {
        // Non-strict dereference kinds are skipped entirely, so they never contribute an entry.
        if (stmt.kind.isNotStrict) return

        // A variable with no values in the current state produces no entry, because the safe-call
        // chain stops at null.
        state[stmt.variable]
          ?.addLocalStepIf(traceLocalPath) { createDereferenceStep(stmt) }
          ?.let { values ->
            val value = values.toValueSummary(file, state.restrictions, traceLocalPath)
            val location = Pair(stmt.location, stmt.variable)
            // On the first visit the new summary is stored as is; on later visits it is merged
            // into the stored one.
            dereferences.compute(location) { _, existingValue -> existingValue?.let { merge(it, value) } ?: value }
          }
      }
    }
  })

  interpreter.run()

  // The pair's second element, the variable, comes before the first element, the location, in the
  // constructor arguments.
  return dereferences.map { (location, values) ->  GoDfaDereferenceInfo(values, location.second, location.first) }
}

/**
 * Executes SymbolicInterpreter on the given [func] to infer value summary of arguments for each static call
 */
internal fun inferStaticCallArguments(func: IrFunctionDecl,
                                      file: GoFile,
                                      traceLocalPath: Boolean): Map<IrLocation, List<GoValueSummary>> {
  val interpreter = SymbolicInterpreter(func, traceLocalPath)
  val callArguments = mutableMapOf<IrLocation, List<GoValueSummary>>()

  interpreter.subscribe(object : SymbolicInterpreterObserver {
    override fun beforeStatement(state: State, stmt: IrStatement) {
      // Only static call statements and multi-assignments from calls yield an argument list; for
      // every other statement nothing is recorded.
      extractArguments(stmt)?.let { arguments ->
        val call = stmt.location.toGoCallExpr(file) ?: return
        val interpFunction = GoInspectionUtil.resolveCall(call) as? GoFunctionOrMethodDeclaration ?: return
        val isMethod = interpFunction is GoMethodDeclaration
        val callRange = call.expression.textRange

        // An argument with no matching PSI element gets an empty summary, so each index still
        // lines up with the IR argument at the same position.
        val currentResolvedArguments = arguments.mapIndexed { i, argument ->
          val argumentElement = call.getArgumentElement(isMethod, i) ?: return@mapIndexed GoValueSummary.empty()
          evalIrExpr(state, argument)
            .addLocalStepIf(traceLocalPath) { LocalStep.ArgumentPassing(argumentElement.textRange, callRange) }
            .toValueSummary(file, state.restrictions, traceLocalPath)
        }

        val existingResolvedArguments = callArguments[stmt.location]
        // Summaries from earlier visits of the same call are merged with the current ones position
        // by position; on the first visit the current list is stored unchanged.
        val mergedArguments = existingResolvedArguments?.mapIndexed { i, v ->
          merge(v, currentResolvedArguments[i])
        } ?: currentResolvedArguments

        callArguments[stmt.location] = mergedArguments
      }
    }
  })

  interpreter.run()

  return callArguments
}

/**
 * Maps a statement to the IR argument expressions it passes to a call, or null when it makes no
 * call.
 */
private fun extractArguments(stmt: IrStatement): List<IrExpr>? = when (stmt) {
  is IrStaticCallStmt -> stmt.arguments
  is GoIrMultiAssignmentFromCallInstruction -> stmt.arguments
  else -> null
}

/**
 * Executes SymbolicInterpreter on the given [func] to infer return value summaries and parameters nilability
 */
internal fun inferFunctionSummary(func: IrFunctionDecl,
                                  file: GoFile,
                                  traceLocalPath: Boolean): GoFunctionSignatureSummary {
  val interpreter = SymbolicInterpreter(func, traceLocalPath)
  val returnValues: MutableSet<GoValueSummaryTuple> = mutableSetOf()
  // Shared by all callbacks below: entry sets a baseline, dereferences and calls refine it, and
  // exit downgrades invalidated parameters.
  val parametersNilability = ParametersNilability.empty()

  interpreter.subscribe(object : SymbolicInterpreterObserver {
    override fun beforeStatement(state: State, stmt: IrStatement) {
      when {
        // Each return statement adds one tuple of summaries, and the set drops tuples that are
        // equal to one already stored.
        stmt is GoIrReturnStatement -> returnValues.add(
          GoValueSummaryTuple(stmt.values.map { value ->
            val textRange = if (value is IrLocationOwner) value.location.toTextRange() else stmt.location.toTextRange()

            val symbolicValues = evalIrExpr(state, value)
              .addLocalStepIf(traceLocalPath) { LocalStep.Return(textRange) }
            convertToValueSummaryContractAware(symbolicValues, file, traceLocalPath, state.restrictions)
          })
        )

        stmt is IrVarDereferenceStmt -> {
          if (stmt.kind.isNotStrict) return

          val values = state[stmt.variable] ?: return
          // Keeps only the values that are function parameters, each paired with its restriction
          // set within these values.
          for ((value, restrictionSet) in values.mapNotNull { symbolicValue ->
            if (symbolicValue is SymbolicExpression.Parameter)
              return@mapNotNull Pair(symbolicValue, values.getRestriction(symbolicValue))
            return@mapNotNull null
          }) {
            val valueRestriction = state.restrictions.getRestriction(value)
            // A parameter whose state restriction is Invalidated is ignored; otherwise it is
            // recorded as NotNil at this dereference, together with its paths, only when its
            // restriction set contains NIL.
            if (valueRestriction != Restriction.Invalidated && restrictionSet.contains(ConstantValue.Nilness.NIL)) {
              val localNilability = ParameterLocalNilability.NotNil(stmt, values.paths[value])
              parametersNilability.updateParameterLocalNilability(value, localNilability)
            }
          }
        }
      }
    }

    // For each call argument that carries a parameter meeting the same non-invalidated and NIL
    // test, records a dependency on the callee and the argument index. For example, a parameter
    // passed as the second argument gives index 1.
    override fun handleCall(state: State, call: SymbolicExpression.CallExpr) {
      call.args.forEachIndexed { argumentIdx, arg ->
         for ((parameter, restrictionSet) in arg.mapNotNull { symbolicValue ->
           if (symbolicValue is SymbolicExpression.Parameter)
             return@mapNotNull Pair(symbolicValue, arg.getRestriction(symbolicValue))
           return@mapNotNull null
         }) {
           val paramRestriction = state.restrictions.getRestriction(parameter)
           if (paramRestriction != Restriction.Invalidated && restrictionSet.contains(ConstantValue.Nilness.NIL)) {
             val nilabilityDependency = ParameterNilabilityDependency(call, argumentIdx, arg.paths[parameter])
             parametersNilability.updateParameterNilabilityDependency(parameter, nilabilityDependency)
           }
         }
       }
    }

    override fun processFunctionEntry(state: State, decl: IrFunctionDecl) {
      // Every parameter starts as Nilable; the dereference and exit callbacks then update it by
      // index.
      for (i in 0 until decl.parameters.size) {
        val parameter = SymbolicExpression.Parameter(i)
        parametersNilability.updateParameterLocalNilability(parameter, ParameterLocalNilability.Nilable)
      }
    }

    override fun processFunctionExit(state: State, decl: IrFunctionDecl) {
      for (i in 0 until decl.parameters.size) {
        val parameter = SymbolicExpression.Parameter(i)
        // At exit, a parameter whose restriction became Invalidated is reset to Unknown.
        if (state.restrictions.getRestriction(parameter) == Restriction.Invalidated) {
          parametersNilability.updateParameterLocalNilability(parameter, ParameterLocalNilability.Unknown)
        }
      }
    }
  })

  interpreter.run()

  return GoFunctionSignatureSummary(returnValues, parametersNilability.toFunctionParametersSummary(func, file, traceLocalPath))
}

/**
 * The lambda runs only when the condition holds, so no step object is built when tracing is off.
 */
private fun SymbolicValues.addLocalStepIf(condition: Boolean, localStep: () -> LocalStep): SymbolicValues =
  if (condition) addLocalStep(localStep()) else this

/**
 * Given whether a parameter of a function is restricted,
 * chooses how to convert SymbolicValues into GoValueSummary.
 *
 * If the parameter is restricted in any way, an unknown constant value is created instead.
 */
private fun convertToValueSummaryContractAware(symbolicValues: SymbolicValues,
                                               file: GoFile,
                                               traceLocalPath: Boolean,
                                               symbolRestrictions: SymbolicRestrictionHandler): GoValueSummary {
  // If any parameter carries a restriction other than NOT_RESTRICTED, the return value becomes an
  // Unknown constant whatever its symbolic values are. For example, with one parameter restricted,
  // every returned value summarises to Unknown.
  val parameterRestrictions = symbolRestrictions.restrictions.filter { (expr, _) -> expr is SymbolicExpression.Parameter }
  for ((parameter, restriction) in parameterRestrictions) {
    // The filter above already guarantees this; the require lets the parameter be treated as a
    // Parameter.
    require(parameter is SymbolicExpression.Parameter)

    if (restriction.toValueRestriction() != GoValueRestriction.NOT_RESTRICTED) {
      return GoValueSummary.of(GoConstantValue.Unknown)
    }
  }

  // Conversion through the symbolic values happens only when no parameter is restricted.
  return symbolicValues.toValueSummary(file, symbolRestrictions, traceLocalPath)
}
