/*
 * Builds an instantiated view of a Go type by putting type arguments in place of type parameters.
 * The public create runs createInner under a RecursionManager guard keyed on the type. createInner
 * first swaps a type reference or type parameter that maps to an argument for that argument's
 * type. A reference that maps to nothing is wrapped through createFromTypeReference. Any other
 * type goes to the instantiated class for its kind, and those classes, such as the type list, call
 * back into create for their element types.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoArrayOrSliceType
import com.selradex.psi.GoChannelType
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMapType
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoSpecType
import com.selradex.psi.GoStructType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeList
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameter
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.psi.impl.generics.GoTypeArgument
import com.intellij.openapi.util.RecursionManager
import com.intellij.psi.PsiElement

object GoInstantiatedTypeFactory {
    /**
     * Wraps the bare parameter map in a GoSubstitution with an empty second map.
     */
    @JvmStatic
    fun create(type: GoType, paramsSubst: Map<GoTypeParamDefinition, GoTypeArgument>, context: PsiElement): GoType =
            create(type, GoSubstitution(paramsSubst, emptyMap()), context)

    @JvmStatic
    fun create(type: GoType, substitution: GoSubstitution, context: PsiElement): GoType {
        // On recursion the type is returned uninstantiated
        return RecursionManager.doPreventingRecursion(type, false) {
            createInner(type, substitution, context)
        } ?: type
    }

    private fun createInner(type: GoType, substitution: GoSubstitution, context: PsiElement): GoType {
        if (type.typeReferenceExpression != null) {
            // Resolves the reference in the given context and looks up the declaration it resolves
            // to among the substituted parameters.
            val byTypeParam = substitution.params[type.resolve(context)]?.type
            if (byTypeParam != null) {
                // The argument may itself mention parameters, so it is instantiated again; with T
                // mapped to []U, the slice is then rebuilt with U substituted.
                return create(byTypeParam, substitution, context)
            }
            // A reference that maps to no parameter returns here and never reaches the dispatch by
            // kind below.
            return GoInstantiatedType.createFromTypeReference(type, substitution, context)
        }
        if (type is GoTypeParameter) {
            val byTypeParam = substitution.params[type.typeParamDefinition]?.type
            if (byTypeParam != null) {
                return create(byTypeParam, substitution, context)
            }
        }

        // A type of any kind not listed comes back unchanged.
        return when (type) {
            is GoArrayOrSliceType -> GoInstantiatedArrayOrSliceType.create(type, substitution, context)
            is GoChannelType -> GoInstantiatedChannelType.create(type, substitution, context)
            is GoFunctionType -> GoInstantiatedFunctionType.create(type, substitution, context)
            is GoInterfaceType -> GoInstantiatedInterfaceType.create(type, substitution, context)
            is GoMapType -> GoInstantiatedMapType.create(type, substitution, context)
            is GoPointerType -> GoInstantiatedPointerType.create(type, substitution, context)
            is GoSpecType -> GoInstantiatedSpecType.create(type, substitution, context)
            is GoStructType -> GoInstantiatedStructType.create(type, substitution, context)
            is GoTypeList -> GoInstantiatedTypeList.create(type, substitution, context)
            else -> type
        }
    }
}
