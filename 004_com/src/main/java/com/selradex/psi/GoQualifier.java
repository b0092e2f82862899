package com.selradex.psi;

/** What can stand left of a '.' in a qualified reference: an expression, a type or a package name. */
public interface GoQualifier extends GoCompositeElement {
}
