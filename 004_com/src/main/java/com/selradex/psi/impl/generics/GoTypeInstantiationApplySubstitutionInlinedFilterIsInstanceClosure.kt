package com.selradex.psi.impl.generics

import com.selradex.psi.GoTypeReferenceExpression

/**
 * Predicate for filterIsInstance-style filtering: true only for GoTypeReferenceExpression.
 */
object GoTypeInstantiationApplySubstitutionInlinedFilterIsInstanceClosure : Function1<Any?, Boolean> {
    override fun invoke(p1: Any?) = p1 is GoTypeReferenceExpression
}
