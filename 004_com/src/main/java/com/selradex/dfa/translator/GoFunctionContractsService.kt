/*
 * Finds a contract for a call expression, or null when none is found.
 */
package com.selradex.dfa.translator

import com.selradex.psi.GoCallExpr

interface GoFunctionContractsService {
  fun lookup(call: GoCallExpr): GoFunctionContract?
}
