/*
 * Lazily builds a log message that shows the instruction about to be processed.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.intellij.rml.dfa.ir.ast.IrStatement

internal class SymbolicInterpreterProcessBlockInstructionsClosure2(private val inst: IrStatement) : Function0<String> {
  override fun invoke(): String = "Instruction >>> $inst <<<"
}
