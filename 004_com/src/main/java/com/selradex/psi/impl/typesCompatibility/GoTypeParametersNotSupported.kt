package com.selradex.psi.impl.typesCompatibility

/** A type parameter stands where its type set cannot be checked. */
class GoTypeParametersNotSupported : GoTypesNotCompatible()
