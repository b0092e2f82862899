package com.selradex.psi.impl.typesCompatibility

import com.selradex.psi.GoType

/** The interface asks for an unexported method and is declared in another package than the type, so no type there can implement it. */
class GoInterfaceWithNonExportedMethodInDifferentPackage(interfaceType: GoType?, type: GoType?) : GoDoesNotImplementInterface(interfaceType, type)
