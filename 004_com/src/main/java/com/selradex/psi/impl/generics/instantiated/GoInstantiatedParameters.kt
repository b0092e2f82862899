/*
 * Presents a GoParameters node under a generic substitution by wrapping an underlying generic
 * node. Only the declaration list is substituted. Parentheses, the variadic flag and the count
 * come straight from generic. Index lookups go through GoParametersMixin with this wrapper, and
 * reverse lookups go to generic after unwrapping. Instances come only from create, which may
 * return its input unchanged instead of wrapping it.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoParameterDeclaration
import com.selradex.psi.GoParameters
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoParametersMixin
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.EmptyStub

class GoInstantiatedParameters private constructor(
    generic: GoParameters,
    substitution: GoSubstitution,
    instantiationContext: PsiElement
) : GoInstantiatedStubbedElement<GoParameters, EmptyStub<GoParameters>>(generic, substitution, instantiationContext), GoParameters {
    /**
     * Delegated property built by instantiated over generic's declaration list, with
     * GoInstantiatedParameterDeclaration's create passed as the factory.
     */
    private val parameterDeclarationListImpl by instantiated(generic.parameterDeclarationList, GoInstantiatedParameterDeclaration.Companion::create)

    override fun getParameterDeclarationList(): List<GoParameterDeclaration> {
        return parameterDeclarationListImpl
    }

    override fun getLparen(): PsiElement {
        return generic.lparen
    }

    override fun getRparen(): PsiElement? {
        return generic.rparen
    }

    /**
     * Passes this wrapper rather than generic to the shared helper, as do the two methods below
     * and getDefinitionList.
     */
    override fun getTypeByIndex(index: Int): GoType? {
        return GoParametersMixin.getTypeByIndex(this, index)
    }

    override fun getDefinitionByIndex(index: Int): GoParamDefinition? {
        return GoParametersMixin.getDefinitionByIndex(this, index)
    }

    override fun getDeclarationByIndex(index: Int): GoParameterDeclaration? {
        return GoParametersMixin.getDeclarationByIndex(this, index)
    }

    // The generic element only knows its own definitions, so instantiated wrappers are unwrapped first
    override fun getIndexOfDefinition(def: GoParamDefinition?): Int {
        return generic.getIndexOfDefinition(GoInstantiatedElement.maybeUnwrapInstantiatedElement(def))
    }

    /**
     * Types are unwrapped the same way as definitions before generic is asked for the index.
     */
    override fun getIndexOfType(type: GoType?): Int {
        return generic.getIndexOfType(GoInstantiatedElement.maybeUnwrapInstantiatedElement(type))
    }

    override fun getDefinitionList(): List<GoParamDefinition> {
        return GoParametersMixin.getDefinitionList(this)
    }

    /**
     * Read from generic directly, not derived from the substituted declaration list.
     */
    override fun isVariadic(): Boolean {
        return generic.isVariadic
    }

    override fun getParameterCount(): Int {
        return generic.parameterCount
    }

    companion object {
        /**
         * Under GoSelfRecursiveSubstitution, it wraps only when refersToTypeParameters is true for
         * parameters in context. Otherwise it computes a substitution from substitution.params. A
         * null result returns the input unchanged, a self-recursive result is swapped for the
         * GoSelfRecursiveSubstitution object, and any other result is used as is.
         */
        fun create(parameters: GoParameters, substitution: GoSubstitution, context: PsiElement): GoParameters {
            return if (substitution is GoSelfRecursiveSubstitution) {
                if (!GoInstantiatedElement.refersToTypeParameters(parameters, context)) {
                    parameters
                } else {
                    // Like the other wrapping branches, this one passes the unwrapped parameters
                    // and the recursively unwrapped context instead of the raw arguments.
                    GoInstantiatedParameters(GoInstantiatedElement.unwrapInstantiatedElement(parameters), GoSelfRecursiveSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
                }
            } else {
                val newSubstitution = GoInstantiatedElement.calcSubstitution(parameters, substitution.params, context)
                if (newSubstitution == null) {
                    parameters
                } else if (GoInstantiatedElement.isSelfRecursiveInstantiation(newSubstitution)) {
                    GoInstantiatedParameters(GoInstantiatedElement.unwrapInstantiatedElement(parameters), GoSelfRecursiveSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
                } else {
                    GoInstantiatedParameters(GoInstantiatedElement.unwrapInstantiatedElement(parameters), newSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
                }
            }
        }
    }
}
