package com.selradex.psi.impl.typesCompatibility

/** A channel that can be sent to is needed and the type is none. */
class GoNotSendChannelType : GoTypesNotCompatible()
