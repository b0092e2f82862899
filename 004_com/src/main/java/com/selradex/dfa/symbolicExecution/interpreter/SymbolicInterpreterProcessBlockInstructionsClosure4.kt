/*
 * Tells one observer that a statement has just been processed, passing the current state and that
 * statement.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.intellij.rml.dfa.ir.ast.IrStatement

internal class SymbolicInterpreterProcessBlockInstructionsClosure4(private val currentState: State, private val inst: IrStatement) : Function1<SymbolicInterpreterObserver, Unit> {
  override fun invoke(observer: SymbolicInterpreterObserver) {
    observer.afterStatement(currentState, inst)
  }
}
