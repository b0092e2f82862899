package com.selradex.go;

/**
 * Marks search parameters whose own scope restricts the search: {@link GoGotoUtil#intersectIfNeeded} then searches
 * only where the parameters' global scope and the searched scope meet.
 */
public interface WithScopeRestriction {
}
