/*
 * Lazily builds an argument-passing trace step from the argument's text range and the call range,
 * which must be non-null when invoked.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.trace.LocalStep
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement

internal class GoDfaInterpreterApiInferStaticCallArgumentsBeforeStatementSummariesSymbolicValuesClosure1x1x1(private val argElement: PsiElement, private val callRange: TextRange?) : () -> LocalStep {
  override fun invoke(): LocalStep = LocalStep.ArgumentPassing(argElement.getTextRange(), callRange!!)
}
