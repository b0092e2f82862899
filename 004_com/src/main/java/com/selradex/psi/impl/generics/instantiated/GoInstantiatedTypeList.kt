/*
 * Exposes a type list whose element types have each gone through the instantiation factory with
 * this list's substitution and context.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeList
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedTypeList private constructor(
        generic: GoTypeList,
        substitution: GoSubstitution,
        instantiationContext: PsiElement
) : GoInstantiatedType<GoTypeList>(generic, substitution, instantiationContext), GoTypeList {
    companion object {
        /**
         * Builds through GoInstantiatedElement.create, which is handed the private constructor as
         * a reference.
         */
        fun create(type: GoTypeList, substitution: GoSubstitution, context: PsiElement): GoTypeList =
                GoInstantiatedElement.create(
                        type,
                        substitution,
                        context,
                        ::GoInstantiatedTypeList
                )
    }

    /**
     * Maps each element of the generic list through GoInstantiatedTypeFactory.create, so each one
     * is substituted and guarded against recursion.
     */
    private val typeListImpl: List<GoType> by instantiated(generic.typeList, GoInstantiatedTypeFactory::create)

    override fun getTypeList(): List<GoType> = typeListImpl
}
