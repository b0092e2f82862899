/*
 * Converts a possibly null Go type into its type name by delegating to getTypeName.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.translator.getTypeName
import com.selradex.psi.GoType

internal object GoDfaResourceLeakAnalysisInferResourceLeaksGetParamTypeNamesClosure1x1x2: (GoType?) -> String? {
  override fun invoke(type: GoType?): String? = getTypeName(type)
}
