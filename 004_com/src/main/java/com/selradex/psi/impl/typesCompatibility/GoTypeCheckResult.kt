package com.selradex.psi.impl.typesCompatibility

import com.selradex.psi.impl.expectedTypes.GoExpectedType

/**
 * The answer of a type check: [GoTypesCompatible], or a [GoTypesNotCompatible] whose subclass
 * tells why, so an inspection can word its message and offer a fitting fix.
 */
abstract class GoTypeCheckResult {
  val isCompatible: Boolean
    get() = this is GoTypesCompatible

  /** The expected type the check failed against, when the type was checked against several. */
  var expectedType: GoExpectedType? = null

  companion object {
    /** A plain answer without a reason. */
    @JvmStatic
    fun of(compatible: Boolean): GoTypeCheckResult = if (compatible) GoTypesCompatible() else GoTypesNotCompatible()
  }
}
