/*
 * Wraps a Go map type so that its key and value types are seen with type arguments substituted.
 * The companion's create decides whether to wrap at all and with which substitution. The wrapper
 * reads bracket and map tokens from the generic map. It serves the type list through the
 * instantiated delegate, and key and value are read from that list by position.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoMapType
import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedMapType private constructor(
  generic: GoMapType,
  substitution: GoSubstitution,
  instantiationContext: PsiElement
) : GoInstantiatedType<GoMapType>(generic, substitution, instantiationContext), GoMapType {
  companion object {
    // Returns the type itself when there is nothing to substitute, otherwise wraps its generic form.
    fun create(type: GoMapType, substitution: GoSubstitution, context: PsiElement): GoMapType =
      when (substitution) {
        is GoSelfRecursiveSubstitution -> {
          // A self-recursive substitution only leads to wrapping when refersToTypeParameters finds
          // type parameters in this type for the given context.
          if (GoInstantiatedElement.refersToTypeParameters(type, context))
            GoInstantiatedMapType(
              GoInstantiatedElement.unwrapInstantiatedElement(type),
              GoSelfRecursiveSubstitution,
              GoInstantiatedElement.unwrapInstantiationRecursively(context),
            )
          else type
        }
        else -> {
          // Derives a substitution for this type from the caller's params; a null result means
          // nothing applies, so the type is returned unwrapped.
          val substitution1 = GoInstantiatedElement.calcSubstitution(type, substitution.params, context)
          when {
            substitution1 == null -> type
            // When the derived substitution is judged self-recursive, the shared
            // GoSelfRecursiveSubstitution object is stored in its place.
            GoInstantiatedElement.isSelfRecursiveInstantiation(substitution1) ->
              GoInstantiatedMapType(
                GoInstantiatedElement.unwrapInstantiatedElement(type),
                GoSelfRecursiveSubstitution,
                GoInstantiatedElement.unwrapInstantiationRecursively(context),
              )
            else -> GoInstantiatedMapType(
              GoInstantiatedElement.unwrapInstantiatedElement(type),
              substitution1,
              GoInstantiatedElement.unwrapInstantiationRecursively(context),
            )
          }
        }
      }
  }

  /**
   * Tokens carry no types, so they are taken straight from the generic map.
   */
  override fun getLbrack(): PsiElement? = generic.lbrack
  override fun getRbrack(): PsiElement? = generic.rbrack
  override fun getMap(): PsiElement = generic.map

  /**
   * Each element of the generic type list goes through GoInstantiatedTypeFactory::create via the
   * instantiated delegate.
   */
  private val typeListImpl: List<GoType> by instantiated(
    generic.typeList,
    GoInstantiatedTypeFactory::create,
  )

  override fun getTypeList(): List<GoType> = typeListImpl

  /**
   * Key and value are positions 0 and 1 of the substituted list; for an incomplete map with a
   * single type, the key is returned and the value is null.
   */
  override fun getKeyType(): GoType? = typeListImpl.getOrNull(0)
  override fun getValueType(): GoType? = typeListImpl.getOrNull(1)
}
