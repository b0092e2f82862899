package com.selradex.psi.impl.typesCompatibility;

/** A slice is spread with "..." where no variadic parameter takes it. */
public class GoInvalidUseOfTripleDot extends GoTypesNotCompatible {
}
