package com.selradex.psi.impl.typesCompatibility

import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoType

/** The type has a method of the interface's name, but with another signature. */
class GoSignatureDiffers(
  interfaceType: GoType?,
  type: GoType?,
  val interfaceMethod: GoNamedSignatureOwner,
  val implementedMethod: GoNamedSignatureOwner,
) : GoDoesNotImplementInterface(interfaceType, type)
