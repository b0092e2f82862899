package com.selradex.psi.impl.typesCompatibility;

/** A type parameter stands where its type set cannot be checked. */
public class GoTypeParametersNotSupported extends GoTypesNotCompatible {
}
