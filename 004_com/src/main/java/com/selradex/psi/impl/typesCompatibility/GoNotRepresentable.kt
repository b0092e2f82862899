package com.selradex.psi.impl.typesCompatibility

/** A constant whose value the expected type cannot hold (it overflows, or is truncated). */
class GoNotRepresentable : GoTypesNotCompatible()
