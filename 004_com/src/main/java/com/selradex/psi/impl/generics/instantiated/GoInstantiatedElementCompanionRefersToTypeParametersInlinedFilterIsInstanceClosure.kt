package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoType

// Predicate that keeps only GoType instances.
object GoInstantiatedElementCompanionRefersToTypeParametersInlinedFilterIsInstanceClosure : (Any?) -> Boolean {
    /**
     * Any value that is not a GoType, null included, yields false.
     */
    override fun invoke(it: Any?): Boolean {
        return it is GoType
    }
}
