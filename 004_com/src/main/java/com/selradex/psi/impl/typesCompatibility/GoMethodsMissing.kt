package com.selradex.psi.impl.typesCompatibility

import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoType

/** The type has no method of these names of the interface. */
class GoMethodsMissing(interfaceType: GoType?, type: GoType?, val methods: List<GoMethodSpec>) : GoDoesNotImplementInterface(interfaceType, type)
