/*
 * Predicate that is true only for a GoTypeReferenceExpression.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoTypeReferenceExpression

object GoTypeInstantiationApplySubstitutionInlinedFilterIsInstanceClosure : Function1<Any?, Boolean> {
    override fun invoke(element: Any?) = element is GoTypeReferenceExpression
}
