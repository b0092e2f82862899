/*
 * Signals an incompatibility result and records whether a language version update is needed.
 */
package com.selradex.psi.impl.typesCompatibility

data class GoNonStrictComparabilityUnsupported(val needVersionUpdate: Boolean) : GoTypesNotCompatible()
