package com.selradex.psi.impl.typesCompatibility

import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoType

/** The method is declared on the pointer type, so the value type does not have it in its method set. */
class GoCannotUsePointerReceiverMethod(interfaceType: GoType?, type: GoType?, val method: GoMethodDeclaration) : GoDoesNotImplementInterface(interfaceType, type)
