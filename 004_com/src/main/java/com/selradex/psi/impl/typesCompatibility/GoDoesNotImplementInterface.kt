package com.selradex.psi.impl.typesCompatibility

import com.selradex.psi.GoType

/**
 * The type does not implement the interface; subclasses say which part of the method set fails.
 * [type] is the type checked against the interface.
 */
open class GoDoesNotImplementInterface(val interfaceType: GoType?, val type: GoType?) : GoTypesNotCompatible()
