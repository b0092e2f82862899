/*
 * Marks a type-set computation as either in progress or finished.
 */
package com.selradex.psi.impl.generics

internal sealed interface TypeSetResult {
  object Computing : TypeSetResult
  /**
   * A null typeSet still counts as a finished computation.
   */
  class Computed(val typeSet: GoTypeSet?) : TypeSetResult
}
