package com.selradex.psi.impl.typesCompatibility

/** nil is given where the type has no nil value. */
class GoCannotBeNil : GoTypesNotCompatible()
