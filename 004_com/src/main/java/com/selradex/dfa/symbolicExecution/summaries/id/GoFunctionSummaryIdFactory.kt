/*
 * Maps a Go call expression to a callable id by resolving the call to its function or method
 * declaration.
 */
package com.selradex.dfa.symbolicExecution.summaries.id

import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.impl.GoPsiImplUtil

class GoFunctionSummaryIdFactory: GoCallableIdFactory {
  override fun fromCallExpr(call: GoCallExpr): GoCallableId? {
    return when (val decl = GoPsiImplUtil.resolveCall(call)) {
      is GoFunctionOrMethodDeclaration -> decl.toGoFunctionSummaryId()
      // A call that cannot be resolved is logged; a call that resolves to something else returns
      // null without a log.
      null -> {
        LOG.warn("Cannot resolve call")
        null
      }
      else -> null
    }
  }
}
