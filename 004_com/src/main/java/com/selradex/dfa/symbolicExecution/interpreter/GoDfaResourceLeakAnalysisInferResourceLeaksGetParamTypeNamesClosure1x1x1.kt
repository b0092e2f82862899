/*
 * Maps a parameter definition to its Go type, passing null as the argument to getGoType.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoType

internal object GoDfaResourceLeakAnalysisInferResourceLeaksGetParamTypeNamesClosure1x1x1 : (GoParamDefinition) -> GoType? {
  override fun invoke(param: GoParamDefinition): GoType? = param.getGoType(null)
}
