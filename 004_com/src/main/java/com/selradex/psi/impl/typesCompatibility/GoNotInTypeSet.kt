package com.selradex.psi.impl.typesCompatibility

import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.GoTypeSet

/** The type is not in the type set of the constraint interface. */
class GoNotInTypeSet(interfaceType: GoType?, type: GoType?, val typeSet: GoTypeSet) : GoDoesNotImplementInterface(interfaceType, type)
