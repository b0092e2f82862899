/*
 * Two-valued result telling whether a Go function terminates or not.
 */
package com.selradex.dfa.translator

enum class GoFunctionTerminationType {
  TERMINATES,
  NOT_TERMINATES,
}
