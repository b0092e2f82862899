/*
 * Presents a generic array or slice type as seen under a type-parameter substitution. Only the
 * element type is passed through instantiation. The expression, brackets, triple dot, length and
 * array flag are read straight from the generic type. The companion factory applies the same
 * decision steps as the anonymous field factory, returning the type unchanged when no wrapper is
 * needed.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoArrayOrSliceType
import com.selradex.psi.GoExpression
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedArrayOrSliceType
private constructor(generic: GoArrayOrSliceType, substitution: GoSubstitution, instantiationContext: PsiElement) :
  GoInstantiatedType<GoArrayOrSliceType>(generic, substitution, instantiationContext),
  GoArrayOrSliceType {

  // The element type may stay uninstantiated, unlike the `instantiated()` call used for the field
  // definition's type.
  private val typeImpl by generic.type.maybeInstantiated()

  override fun getExpression(): GoExpression? = generic.expression

  override fun getType() = typeImpl

  override fun getLbrack(): PsiElement = generic.lbrack

  override fun getRbrack(): PsiElement? = generic.rbrack

  override fun getTripleDot(): PsiElement? = generic.tripleDot

  // The length comes from the generic type and is not recomputed under the substitution.
  override fun getLength() = generic.length

  override fun isArray() = generic.isArray

  companion object {

    fun create(
      type: GoArrayOrSliceType,
      substitution: GoSubstitution,
      context: PsiElement
    ): GoArrayOrSliceType = with(GoInstantiatedElement) {
      when (substitution) {
        is GoSelfRecursiveSubstitution -> when {
          // Under a self-recursive substitution, a wrapper is built only if the type refers to the
          // context's type parameters.
          type.refersToTypeParameters(context) ->
            GoInstantiatedArrayOrSliceType(type.unwrapInstantiatedElement(), GoSelfRecursiveSubstitution, context.unwrapInstantiationRecursively())
          else -> type
        }
        else -> {
          val moreInstantiatedSubstitution = type.calcSubstitution(substitution.params, context)
          when {
            // When no substitution can be derived, the original type is returned.
            moreInstantiatedSubstitution == null -> type
            // Each wrapper is built from the unwrapped type and the recursively unwrapped context.
            moreInstantiatedSubstitution.isSelfRecursiveInstantiation() ->
              GoInstantiatedArrayOrSliceType(type.unwrapInstantiatedElement(), GoSelfRecursiveSubstitution, context.unwrapInstantiationRecursively())

            else -> GoInstantiatedArrayOrSliceType(type.unwrapInstantiatedElement(), moreInstantiatedSubstitution, context.unwrapInstantiationRecursively())
          }
        }
      }
    }
  }
}
