/*
 * Adapts getCallableId to the factory interface, logging the call's text whenever no id can be
 * made and returning null in that case.
 */
package com.selradex.dfa.symbolicExecution.summaries.id

import com.selradex.psi.GoCallExpr

class GoDeferredCallableIdFactory : GoCallableIdFactory {
  override fun fromCallExpr(call: GoCallExpr): GoCallableId? {
    val callableId = call.getCallableId()

    if (callableId == null) {
      LOG.warn("Cannot create deferred callable id for call expression: ${call.text}")
    }

    return callableId
  }
}
