package com.selradex.psi.impl.typesCompatibility

/** The types do not fit; subclasses say why. */
open class GoTypesNotCompatible : GoTypeCheckResult() {
  override fun toString(): String = javaClass.simpleName
}
