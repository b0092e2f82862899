/*
 * Marks a successful type check; its text reads "compatible".
 */
package com.selradex.psi.impl.typesCompatibility

/** The types fit. */
class GoTypesCompatible : GoTypeCheckResult() {
  override fun toString(): String = "compatible"
}
