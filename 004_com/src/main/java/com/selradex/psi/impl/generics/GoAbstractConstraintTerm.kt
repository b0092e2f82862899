/*
 * Represents one term of a type constraint: a type, whether it was written with a tilde, and the
 * PSI element it came from. Three factories build a term from a plain type, a constraint term or a
 * type reference. Each returns null when the resolved underlying type is an interface or a type
 * parameter. appendSubstitution later replaces the mutable type to apply a generic instantiation,
 * and toString renders the term with a leading "~" when the tilde is set.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoConstraintTerm
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoSpecType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

class GoAbstractConstraintTerm private constructor(
    var type: GoType,
    val tilde: Boolean,
    val originalElement: PsiElement,
) {
    fun hasTilde(): Boolean = tilde
    /**
     * For example, take a term of type Pair[T, int] and an instantiation binding T to string. T
     * resolves to a type parameter that is bound, so it is re-instantiated with that binding. int
     * is not a type parameter, so it is kept as written. Pair is then rebuilt with the new
     * arguments.
     */
    fun appendSubstitution(instantiatedType: GoInstantiatedType<*>) {
        val myType = type
        if (myType is GoInstantiatedType<*>) {
            val unifiedTypeArguments = mutableMapOf<GoTypeParamDefinition, GoTypeArgument>()
            for ((paramDef, param) in myType.substitution.params) {
                val constraintTypeParamRef = param.type.typeReferenceExpression
                val constraintTypeParamDef = constraintTypeParamRef?.resolve() as? GoTypeParamDefinition
                // Arguments that are not a type parameter reference, or whose parameter is unbound
                // in the instantiation, are carried over unchanged.
                if (constraintTypeParamDef == null) {
                    unifiedTypeArguments[paramDef] = param
                    continue
                }
                val argumentForConstraintTypeParam =
                    instantiatedType.substitution.params[constraintTypeParamDef]
                if (argumentForConstraintTypeParam == null) {
                    unifiedTypeArguments[paramDef] = param
                    continue
                }

                // The map has a single entry, so only this one parameter is replaced inside the
                // argument's type.
                val instantiatedConstraintType = GoInstantiatedTypeFactory.create(
                    param.type,
                    mutableMapOf(constraintTypeParamDef to argumentForConstraintTypeParam),
                    myType.instantiationContext
                )
                unifiedTypeArguments[paramDef] = GoTypeArgument.Type(instantiatedConstraintType)
            }
            type = GoInstantiatedTypeFactory.create(
                myType.generic as GoType, unifiedTypeArguments, myType.instantiationContext
            )
        } else {
            // A type that is not yet instantiated gets the substitution directly, and it keeps its
            // old value when withInstantiation returns null.
            type = myType.withInstantiation(instantiatedType) ?: myType
        }
    }

    override fun toString(): String {
        val tilde = if (hasTilde()) "~" else ""
        // Instantiated types print themselves so that substituted arguments appear. A reference
        // prints its source text as written, and anything else prints the type's text.
        if (type is GoInstantiatedType<*>) {
            return "$tilde$type"
        }
        if (originalElement is GoTypeReferenceExpression) {
            return "$tilde${originalElement.text}"
        }
        return "$tilde${type.text}"
    }

    companion object {
        fun of(type: GoType, state: ResolveState?): GoAbstractConstraintTerm? {
            // If the reference's underlying type cannot be resolved, the type itself is tested
            // instead. The term keeps the original type and never has a tilde.
            val resolve = type.typeReferenceExpression?.let { resolveUnderlyingType(it, state) ?: type } ?: type
            return if (resolve.isConcreteType()) GoAbstractConstraintTerm(type, false, type) else null
        }

        fun of(constraintTerm: GoConstraintTerm, state: ResolveState?): GoAbstractConstraintTerm? {
            // A missing reference or an unresolved type gives null here, and null passes
            // isConcreteType, so the term is still built.
            val type = constraintTerm.type.typeReferenceExpression?.let { resolveUnderlyingType(it, state) }
            return if (type.isConcreteType()) GoAbstractConstraintTerm(
                constraintTerm.type,
                constraintTerm.hasTilde(),
                constraintTerm
            ) else null
        }

        fun of(
            typeReferenceExpression: GoTypeReferenceExpression,
            state: ResolveState?
        ): GoAbstractConstraintTerm? {
            val type = resolveUnderlyingType(typeReferenceExpression, state)
            // The stored type is the referenced spec type rather than the underlying one. If the
            // reference does not resolve to a type spec, the result is null even when the
            // underlying type is concrete.
            return if (type.isConcreteType()) GoAbstractConstraintTerm(
                getSpecTypeByRef(typeReferenceExpression, state) ?: return null,
                false,
                typeReferenceExpression
            ) else null
        }

        /**
         * Null counts as concrete, because it is neither an interface nor a type parameter.
         */
        private fun GoType?.isConcreteType(): Boolean = this !is GoInterfaceType && this !is GoTypeParamDefinition

        // Spec type of the referenced type declaration, instantiated with the reference's type arguments if it has any
        private fun getSpecTypeByRef(ref: GoTypeReferenceExpression?, state: ResolveState?): GoType? {
            if (ref == null) return null
            val spec = ref.resolve(state) as? GoTypeSpec ?: return null
            val specType: GoSpecType = spec.specType ?: return null
            val typeArguments = getTypeArguments(ref) ?: return specType
            return getInstantiatedSpecType(specType, typeArguments)
        }
    }

}
