/*
 * Tells one observer that the interpreter is leaving its function, passing the given state and the
 * function's declaration.
 */
package com.selradex.dfa.symbolicExecution.interpreter

internal class SymbolicInterpreterRunClosure(private val state: State, private val interpreter: SymbolicInterpreter) : Function1<SymbolicInterpreterObserver, Unit> {
  override fun invoke(observer: SymbolicInterpreterObserver) {
    observer.processFunctionExit(state, interpreter.functionDecl)
  }
}
