/*
 * Applies the same instantiation wrapping to a bracketed type-argument list. Bracket, comma and
 * semicolon tokens come straight from the generic list. The list of types is rebuilt with each
 * entry passed through GoInstantiatedTypeFactory.create. Instances come only from create, which
 * mirrors the decision steps of GoInstantiatedType.createFromTypeReference.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeArguments
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.EmptyStub

/**
 * The constructor is private, so callers go through create, which may return the input unchanged.
 */
class GoInstantiatedTypeArguments private constructor(generic: GoTypeArguments,
                                  substitution: GoSubstitution,
                                  instantiationContext: PsiElement
) : GoInstantiatedStubbedElement<GoTypeArguments, EmptyStub<GoTypeArguments>>(generic, substitution, instantiationContext),
    GoTypeArguments
{
  // Punctuation tokens are never substituted, so the generic list's tokens are returned directly.
  override fun getComma(): PsiElement? = generic.comma
  override fun getLbrack(): PsiElement = generic.lbrack
  override fun getRbrack(): PsiElement? = generic.rbrack
  override fun getSemicolonSynthetic(): PsiElement? = generic.semicolonSynthetic

  // Each generic type argument goes through GoInstantiatedTypeFactory::create with this wrapper's
  // substitution and context, via the instantiated delegate.
  private val typeListImpl: List<GoType> by instantiated(generic.typeList, GoInstantiatedTypeFactory::create)

  override fun getTypeList() = typeListImpl
  // Hands the wrapper, not the generic list, to the helper.
  override fun getTypes(): List<GoType> = GoPsiImplUtil.getTypes(this)

  companion object {

    // Instantiates type arguments with the given substitution, or returns them unchanged when nothing is substituted
    fun create(typeArguments: GoTypeArguments, substitution: GoSubstitution, context: PsiElement): GoTypeArguments {
      // Smart-cast needed by the PsiElement-based helpers below. It throws ClassCastException if
      // the arguments are not a PsiElement.
      typeArguments as PsiElement
      when (substitution) {
        is GoSelfRecursiveSubstitution -> {
          // The argument list is kept as is when it does not refer to type parameters of this
          // context.
          if (!refersToTypeParameters(typeArguments, context)) return typeArguments
          val genericElement = unwrapInstantiatedElement<GoTypeArguments>(typeArguments)
          return GoInstantiatedTypeArguments(genericElement, GoSelfRecursiveSubstitution, unwrapInstantiationRecursively(context))
        }
        else -> {
          // A null result means no parameter applies to these arguments, so the original list is
          // returned.
          val newSubstitution: GoSubstitution? = calcSubstitution(typeArguments, substitution.params, context)
          return when {
            newSubstitution === null -> typeArguments
            // A self-recursive result is normalised to the GoSelfRecursiveSubstitution value
            // before wrapping.
            isSelfRecursiveInstantiation(newSubstitution) -> {
              val genericElement = unwrapInstantiatedElement<GoTypeArguments>(typeArguments)
              GoInstantiatedTypeArguments(genericElement, GoSelfRecursiveSubstitution, unwrapInstantiationRecursively(context))
            }
            else -> {
              val genericElement = unwrapInstantiatedElement<GoTypeArguments>(typeArguments)
              GoInstantiatedTypeArguments(genericElement, newSubstitution, unwrapInstantiationRecursively(context))
            }
          }
        }
      }
    }
  }
}
