/*
 * Function object that keeps the entry and exit instructions and a translator, so each
 * control-flow instruction can be turned into an IR CFG.
 */
package com.selradex.dfa.translator

import com.intellij.codeInsight.controlflow.Instruction
import com.intellij.rml.dfa.ir.cfg.IrCfg

internal class GoFunctionPsiToIrTranslatorTranslateCfgClosure(
  private val enterInst: Instruction,
  private val exitInst: Instruction,
  private val instructionTranslator: GoInstructionTranslator
) : (Instruction) -> IrCfg {
  override fun invoke(instruction: Instruction) =
    GoFunctionPsiToIrTranslator.instructionToCfg(enterInst, exitInst, instructionTranslator, instruction)
}
