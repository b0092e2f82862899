package com.selradex.psi;

/** A variable or constant name. */
public interface GoVarOrConstDefinition extends GoNamedElement {
}
