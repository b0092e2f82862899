package com.selradex.psi.impl.typesCompatibility

import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoType

/** Methods the interface asks for that the type promotes from several embedded fields at the same depth. */
class GoAmbiguousMethods(interfaceType: GoType?, type: GoType?, val methods: List<GoNamedSignatureOwner>) : GoDoesNotImplementInterface(interfaceType, type)
