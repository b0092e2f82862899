package com.selradex.psi.impl.typesCompatibility

/** A slice is spread with "..." where no variadic parameter takes it. */
class GoInvalidUseOfTripleDot : GoTypesNotCompatible()
