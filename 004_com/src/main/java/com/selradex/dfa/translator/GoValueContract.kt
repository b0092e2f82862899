/*
 * Constraint on a value: any, true, false, nil or non-nil.
 */
package com.selradex.dfa.translator

enum class GoValueContract {
  AnyValue,
  True,
  False,
  Nil,
  NotNil;
}
