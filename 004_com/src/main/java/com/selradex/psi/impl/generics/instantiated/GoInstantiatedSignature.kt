/*
 * Shows a generic Go signature through a type substitution. Parameters, result and result type
 * come from delegated properties that build substituted versions of the generic's children. Type
 * parameters are taken unchanged from the generic. The companion's factories return null when an
 * owner has no signature, reuse an instance that is already instantiated, or wrap the signature.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoParameters
import com.selradex.psi.GoResult
import com.selradex.psi.GoSignature
import com.selradex.psi.GoSignatureOwner
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameters
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.psi.impl.generics.GoTypeArgument
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.EmptyStub

class GoInstantiatedSignature private constructor(
    generic: GoSignature,
    substitution: GoSubstitution,
    instantiationContext: PsiElement
) : GoInstantiatedStubbedElement<GoSignature, EmptyStub<GoSignature>>(
    generic, substitution, instantiationContext
), GoSignature {

    private val parametersImpl: GoParameters by instantiated(generic.parameters, GoInstantiatedParameters.Companion::create)
    /**
     * The generic's result is nullable, so it goes through maybeInstantiated and this property is
     * nullable too. Parameters and result type are always present and use instantiated.
     */
    private val resultIml: GoResult? by maybeInstantiated(generic.result, GoInstantiatedResult.Companion::create)
    private val resultTypeImpl: GoType by instantiated(generic.resultType)

    /**
     * Type parameters are forwarded from the generic without substitution.
     */
    override fun getTypeParameters(): GoTypeParameters? = generic.typeParameters
    override fun getParameters(): GoParameters = parametersImpl
    override fun getResult(): GoResult? = resultIml
    override fun getResultType(): GoType = resultTypeImpl

    /**
     * Already an instantiated signature, so it returns itself rather than a new wrapper.
     */
    override fun toInstantiated(): GoInstantiatedSignature = this

    companion object {
        @JvmStatic
        fun create(
            signatureOwner: GoSignatureOwner,
            paramsSubst: Map<GoTypeParamDefinition, GoTypeArgument>,
            instantiationContext: PsiElement
        ): GoSignature? {
            // An owner without a signature gives null instead of a wrapper.
            val signature = signatureOwner.signature ?: return null
            // Only type-parameter mappings are supplied; the substitution's second map is left
            // empty.
            return create(signature, GoSubstitution(paramsSubst, emptyMap()), instantiationContext)
        }

        /**
         * An existing instance is returned as is. Any other signature is wrapped with the empty
         * substitution and acts as its own instantiation context.
         */
        @JvmStatic
        fun createTrivial(signature: GoSignature): GoInstantiatedSignature = when (signature) {
            is GoInstantiatedSignature -> signature
            else -> GoInstantiatedSignature(signature, GoSubstitution.EMPTY, signature)
        }

        // Handles self-recursive substitutions and unwraps already instantiated signatures before wrapping
        fun create(
            signature: GoSignature,
            substitution: GoSubstitution,
            instantiationContext: PsiElement
        ): GoSignature = GoInstantiatedElement.create(signature, substitution, instantiationContext, ::GoInstantiatedSignature)
    }
}
