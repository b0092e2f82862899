package com.selradex.psi.impl.typesCompatibility

/** A complex type is needed and the type is none. */
class GoNotComplexType : GoTypesNotCompatible()
