/*
 * Passes a symbolic call expression and the current state to one observer's call handler.
 */
package com.selradex.dfa.symbolicExecution.interpreter

internal class SymbolicInterpreterProcessCallClosure(private val currentState: State, private val call: SymbolicExpression.CallExpr) : Function1<SymbolicInterpreterObserver, Unit> {
  override fun invoke(observer: SymbolicInterpreterObserver) {
    observer.handleCall(currentState, call)
  }
}
