/*
 * Tells one observer that the interpreter has entered its function, passing the state built for
 * entry and the function's declaration.
 */
package com.selradex.dfa.symbolicExecution.interpreter

internal class SymbolicInterpreterEntryInitialStateClosure2(private val outState: State, private val interpreter: SymbolicInterpreter) : Function1<SymbolicInterpreterObserver, Unit> {
  override fun invoke(observer: SymbolicInterpreterObserver) {
    observer.processFunctionEntry(outState, interpreter.functionDecl)
  }
}
