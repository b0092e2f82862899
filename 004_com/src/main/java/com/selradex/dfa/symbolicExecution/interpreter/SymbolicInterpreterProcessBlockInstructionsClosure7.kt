/*
 * Tells one observer that a block has been processed, passing the current state and the block.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.intellij.rml.dfa.ir.cfg.IrCFGBlock

internal class SymbolicInterpreterProcessBlockInstructionsClosure7(private val currentState: State, private val block: IrCFGBlock) : Function1<SymbolicInterpreterObserver, Unit> {
  override fun invoke(observer: SymbolicInterpreterObserver) {
    observer.afterBlock(currentState, block)
  }
}
