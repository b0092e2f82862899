package com.selradex.psi;

/** A type literal built from other types: array, slice, struct, pointer, function, interface, map or channel. */
public interface GoCompositeType extends GoType {
}
