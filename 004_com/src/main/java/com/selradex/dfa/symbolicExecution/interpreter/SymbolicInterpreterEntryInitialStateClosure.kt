/*
 * Yields a one-step trace that marks a function parameter as the source of a value, located at the
 * parameter's declaration.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.trace.LocalStep
import com.selradex.dfa.translator.toTextRange
import com.intellij.rml.dfa.ir.ast.IrParameterDecl

internal class SymbolicInterpreterEntryInitialStateClosure(private val parameterDecl: IrParameterDecl) : Function1<SymbolicValues, List<LocalStep>> {
  /**
   * The symbolic values passed in are ignored.
   */
  override fun invoke(it: SymbolicValues): List<LocalStep> {
    val step = LocalStep.ParamSource(parameterDecl.location.toTextRange())
    return listOf(step)
  }
}
