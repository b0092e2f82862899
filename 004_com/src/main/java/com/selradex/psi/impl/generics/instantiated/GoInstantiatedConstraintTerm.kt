/*
 * Shows a generic constraint term under a type substitution. Only its type is substituted; the
 * tilde element and whether it is present come straight from the wrapped term.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoConstraintTerm
import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.stubs.GoConstraintTermStub
import com.intellij.psi.PsiElement

internal class GoInstantiatedConstraintTerm private constructor(
    generic: GoConstraintTerm,
    substitution: GoSubstitution,
    instantiationContext: PsiElement
) : GoInstantiatedStubbedElement<GoConstraintTerm, GoConstraintTermStub>(generic, substitution, instantiationContext),
    GoConstraintTerm {

    /**
     * Delegated to instantiated with the generic term's type, so getType hands back the
     * substituted form rather than the generic one.
     */
    private val typeImpl: GoType by instantiated(generic.type)

    override fun getType(): GoType = typeImpl
    override fun getTilde(): PsiElement? = generic.tilde

    override fun hasTilde() = generic.hasTilde()

    companion object {
        // Instances can only be built here, since the constructor is private; the constructor
        // reference goes to the shared create helper along with the term, substitution and
        // context.
        fun create(term: GoConstraintTerm, substitution: GoSubstitution, context: PsiElement): GoConstraintTerm {
            return create(term, substitution, context,
                ::GoInstantiatedConstraintTerm
            )
        }
    }
}
