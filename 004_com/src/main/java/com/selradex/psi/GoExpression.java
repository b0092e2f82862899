package com.selradex.psi;

/** A Go expression. */
public interface GoExpression extends GoTypeOwner, GoQualifier {
}
