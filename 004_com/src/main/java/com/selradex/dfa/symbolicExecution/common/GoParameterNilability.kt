/*
 * Ranks a parameter's nilability as Nilable, Unknown, NotNil and maps each value onto the matching
 * GoNilability.
 */
package com.selradex.dfa.symbolicExecution.common

import com.selradex.dfaApi.GoNilability

enum class GoParameterNilability {
  Nilable, Unknown, NotNil;

  fun toGoNilability() = when (this) {
    Nilable -> GoNilability.Nilable
    Unknown -> GoNilability.Unknown
    NotNil -> GoNilability.NotNil
  }

  /**
   * Gives 0, 1 and 2 in that order, so two values can be compared as numbers.
   */
  val semanticOrder: Int get() {
    return when (this) {
      Nilable -> 0
      Unknown -> 1
      NotNil -> 2
    }
  }
}
