package com.selradex.psi;

/** A declaration at the package level: const, var, type, function or method. */
public interface GoTopLevelDeclaration extends GoCompositeElement {
}
