/*
 * Pairs the value contracts a function accepts with how it terminates; Default lists none and
 * terminates.
 */
package com.selradex.dfa.translator

data class GoFunctionContract(
  val accepts: List<GoValueContract>,
  val terminationType: GoFunctionTerminationType
) {
  companion object {
    val Default: GoFunctionContract = GoFunctionContract(emptyList(), GoFunctionTerminationType.TERMINATES)
  }
}
