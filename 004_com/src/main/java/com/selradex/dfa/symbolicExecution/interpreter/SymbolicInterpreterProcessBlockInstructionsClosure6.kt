/*
 * Supplies the fixed log message for an unsatisfiable result.
 */
package com.selradex.dfa.symbolicExecution.interpreter

internal object SymbolicInterpreterProcessBlockInstructionsClosure6 : Function0<String> {
  override fun invoke(): String = "Unsatisfiable"
}
