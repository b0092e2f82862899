/*
 * Tells one observer that the interpreter is about to process a block, passing the current state
 * and the block.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.intellij.rml.dfa.ir.cfg.IrCFGBlock

internal class SymbolicInterpreterProcessBlockInstructionsClosure(private val currentState: State, private val block: IrCFGBlock) : Function1<SymbolicInterpreterObserver, Unit> {
  override fun invoke(observer: SymbolicInterpreterObserver) {
    observer.beforeBlock(currentState, block)
  }
}
