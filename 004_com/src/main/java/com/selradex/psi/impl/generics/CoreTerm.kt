/*
 * Value record holding a type and two flags, hasTilde and single.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoType

internal data class CoreTerm(
  val type: GoType,
  val hasTilde: Boolean,
  val single: Boolean,
)
