/*
 * Presents a GoPointerType under a generic substitution. Only the pointed-to type is substituted,
 * while the mul token comes from generic. Instances come only from create, which makes the same
 * three-way choice as the parameters wrapper: return the input, wrap with the self-recursive
 * substitution, or wrap with a computed one.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoPointerType
import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedPointerType private constructor(
    generic: GoPointerType,
    substitution: GoSubstitution,
    instantiationContext: PsiElement
) : GoInstantiatedType<GoPointerType>(generic, substitution, instantiationContext), GoPointerType {
    /**
     * Declared nullable to match generic.type, so getType can return null.
     */
    private val typeImpl: GoType? by maybeInstantiated(generic.type)

    override fun getMul(): PsiElement {
        return generic.mul
    }

    override fun getType(): GoType? {
        return typeImpl
    }

    companion object {
        /**
         * Returns type itself when no wrapping is needed. Under GoSelfRecursiveSubstitution, that
         * is when it does not refer to type parameters in context. Otherwise, it is when
         * calcSubstitution returns null. A computed self-recursive substitution is replaced by the
         * GoSelfRecursiveSubstitution object.
         */
        fun create(type: GoPointerType, substitution: GoSubstitution, context: PsiElement): GoPointerType {
            return if (substitution is GoSelfRecursiveSubstitution) {
                if (!GoInstantiatedElement.refersToTypeParameters(type, context)) {
                    type
                } else {
                    GoInstantiatedPointerType(GoInstantiatedElement.unwrapInstantiatedElement(type), GoSelfRecursiveSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
                }
            } else {
                val newSubstitution = GoInstantiatedElement.calcSubstitution(type, substitution.params, context)
                if (newSubstitution == null) {
                    type
                } else if (GoInstantiatedElement.isSelfRecursiveInstantiation(newSubstitution)) {
                    GoInstantiatedPointerType(GoInstantiatedElement.unwrapInstantiatedElement(type), GoSelfRecursiveSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
                } else {
                    GoInstantiatedPointerType(GoInstantiatedElement.unwrapInstantiatedElement(type), newSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
                }
            }
        }
    }
}
