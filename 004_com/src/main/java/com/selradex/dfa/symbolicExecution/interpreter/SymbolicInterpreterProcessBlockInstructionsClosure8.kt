/*
 * Lazily builds a log message that shows a conditional jump's condition and which of its two
 * branches are reachable.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.intellij.rml.dfa.ir.cfg.IrConditionalJump
import com.intellij.rml.dfa.ir.cfg.IrJump

internal class SymbolicInterpreterProcessBlockInstructionsClosure8(private val jump: IrJump,
                                                                   private val isTrueBranchReachable: Boolean,
                                                                   private val isFalseBranchReachable: Boolean) : Function0<String> {
  /**
   * The jump must be an IrConditionalJump, or the cast throws when the message is built.
   */
  override fun invoke(): String {
    return "Process condition ${(jump as IrConditionalJump).condition}, " +
      "isTrueBranchReachable: $isTrueBranchReachable, isFalseBranchReachable: $isFalseBranchReachable"
  }
}
