/*
 * Shows a generic Go type spec with its underlying type seen through a substitution. The type
 * parameters, assign token, identifier and enclosing type spec are forwarded unchanged from the
 * generic. Instances come only from the companion's create, since the constructor is private.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoSpecType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedSpecType private constructor(
    generic: GoSpecType,
    substitution: GoSubstitution,
    instantiationContext: PsiElement
) : GoInstantiatedType<GoSpecType>(generic, substitution, instantiationContext), GoSpecType {

    /**
     * The generic's underlying type may be absent, so maybeInstantiated is used and the property
     * is nullable.
     */
    private val typeImpl: GoType? by maybeInstantiated(generic.type)

    override fun getType(): GoType? = typeImpl
    /**
     * These members are not affected by substitution, so they read straight from the generic.
     */
    override fun getTypeParameters(): GoTypeParameters? = generic.typeParameters
    override fun getAssign(): PsiElement? = generic.assign
    override fun getIdentifier(): PsiElement = generic.identifier
    override fun getTypeSpec(): GoTypeSpec? = generic.typeSpec

    companion object {
        // Handles self-recursive substitutions and unwraps already instantiated types before wrapping
        fun create(
            type: GoSpecType,
            substitution: GoSubstitution,
            context: PsiElement
        ): GoSpecType = GoInstantiatedElement.create(type, substitution, context, ::GoInstantiatedSpecType)
    }
}
