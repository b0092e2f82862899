/*
 * Wraps a generic channel type node so that it reads as one instantiated under a given
 * substitution. Arrow, chan keyword and direction come straight from the wrapped node, and only
 * the element type goes through the substitution. Callers build instances with create(), which
 * decides whether wrapping is needed at all, picks the substitution to store, and unwraps both the
 * element and the context first.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoChannelType
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedChannelType private constructor(
  generic: GoChannelType,
  substitution: GoSubstitution,
  instantiationContext: PsiElement,
) : GoInstantiatedType<GoChannelType>(generic, substitution, instantiationContext), GoChannelType {

  /**
   * The element type is the one member routed through the substitution delegate, because it is the
   * part of a channel type that can mention type parameters.
   */
  private val typeImpl by maybeInstantiated(generic.type)

  override fun getType(): GoType? = typeImpl
  override fun getArrow(): PsiElement? = generic.arrow
  override fun getChan(): PsiElement? = generic.chan
  override fun getDirection(): GoPsiImplUtil.ChannelDirection = generic.direction

  companion object {

    fun create(
      type: GoChannelType,
      substitution: GoSubstitution,
      context: PsiElement,
    ): GoChannelType {
      var element: GoChannelType = type

      // Strips one wrapper layer so a new instance wraps the generic node rather than another
      // instantiated wrapper; a wrapper around a non-channel node fails the assertion when
      // assertions are enabled, and the cast fails otherwise.
      fun unwrap(e: PsiElement): PsiElement {
        if (e is GoInstantiatedElement<*>) {
          val g = e.generic
          assert(g is GoChannelType) {
            "Instantiated element is expected to wrap ${GoChannelType::class.simpleName}, " +
            "but it wraps ${g::class.simpleName}"
          }
          return g as GoChannelType
        }
        return e
      }

      // A self-recursive substitution is stored as it is rather than recomputed, and elements that
      // do not refer to type parameters in this context need no wrapper.
      if (substitution is GoSelfRecursiveSubstitution) {
        if (!GoInstantiatedElement.refersToTypeParameters(element, context)) return element
        return GoInstantiatedChannelType(unwrap(element) as GoChannelType, substitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
      }

      // A null result from calcSubstitution means there is nothing to substitute, so the caller
      // gets the original element back.
      val newSubstitution = GoInstantiatedElement.calcSubstitution(element, substitution.params, context) ?: return element

      if (GoInstantiatedElement.isSelfRecursiveInstantiation(newSubstitution)) {
        // self-recursive instantiation: reuse the self-recursive substitution instead of `newSubstitution`
        return GoInstantiatedChannelType(unwrap(element) as GoChannelType, GoSelfRecursiveSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
      }

      // The context is unwrapped too, so the stored instantiation context is the unwrapped form of
      // what the caller passed.
      return GoInstantiatedChannelType(unwrap(element) as GoChannelType, newSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
    }
  }
}
