/*
 * Builds callable ids from Go call expressions, either directly from PSI or by first finding the
 * call PSI at a symbolic call's text range. getInstance always hands out the deferred
 * implementation.
 */
package com.selradex.dfa.symbolicExecution.summaries.id

import com.selradex.dfa.symbolicExecution.interpreter.SymbolicExpression
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.intellij.psi.util.PsiTreeUtil

interface GoCallableIdFactory {
  fun fromCallExpr(call: GoCallExpr): GoCallableId?

  fun fromSymbolicCall(call: SymbolicExpression.CallExpr, file: GoFile): GoCallableId? {
    // Finds the GoCallExpr spanning exactly the symbolic call's start and end offsets in the given
    // file; if none spans that range, null is returned after a warning.
    val callExpr = PsiTreeUtil.findElementOfClassAtRange(
      file,
      call.range.startOffset,
      call.range.endOffset,
      GoCallExpr::class.java
    )
    if (callExpr == null) {
      LOG.warn("Cannot find call expression for symbolic call expression: $call")
      return null
    }

    return fromCallExpr(callExpr)
  }

  companion object {
    fun getInstance(): GoCallableIdFactory {
      // A new instance is made on every call, and the shown implementation has no fields.
      return GoDeferredCallableIdFactory()
    }
  }
}
