/*
 * Lazily builds a log message with a block result's state; the result must be a Success, or the
 * cast throws.
 */
package com.selradex.dfa.symbolicExecution.interpreter

internal class SymbolicInterpreterProcessBlockInstructionsClosure5(private val result: BlockResult<State>) : Function0<String> {
  override fun invoke(): String = "State: ${(result as BlockResult.Success<State>).state}"
}
