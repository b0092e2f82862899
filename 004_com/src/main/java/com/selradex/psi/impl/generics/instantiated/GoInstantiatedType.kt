/*
 * Presents a generic Go type as instantiated, pairing it with a substitution and the PSI element
 * where the instantiation happened. Structural queries such as the spec type go to the generic
 * element. Resolution, underlying type and presentation text go through GoPsiImplUtil with this
 * wrapper, so those helpers work on the instantiated form. Type arguments are wrapped lazily with
 * the same substitution and context. The companion builds instances and sometimes hands back the
 * input unchanged when no instantiation is needed.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoSpecType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeArguments
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.stubs.GoTypeStub
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

open class GoInstantiatedType<T: GoType> protected constructor(
  generic: T,
  substitution: GoSubstitution,
  instantiationContext: PsiElement
) : GoInstantiatedStubbedElement<T, GoTypeStub>(generic, substitution, instantiationContext), GoType {

  /**
   * Built on the first getTypeArguments call and reused after that. It stays null when the generic
   * type has no type arguments.
   */
  private val typeArgumentsImpl: GoTypeArguments? by lazy {
    generic.typeArguments?.let { GoInstantiatedTypeArguments.create(it, substitution, instantiationContext) }
  }

  override fun getTypeArguments() = typeArgumentsImpl

  override fun getTypeReferenceExpression(): GoTypeReferenceExpression? = maybeInstantiated(generic.typeReferenceExpression)

  /**
   * Passes the wrapper rather than the generic element, so the helper sees the instantiated type.
   */
  override fun getUnderlyingType(context: PsiElement?): GoType = GoPsiImplUtil.getUnderlyingType(this, context)

  override fun getUnderlyingType(state: ResolveState?): GoType = GoPsiImplUtil.getUnderlyingType(this, state)

  override fun getContextlessUnderlyingType(): GoType = GoPsiImplUtil.getContextlessUnderlyingType(this)

  override fun getSpecType(): GoSpecType? = generic.specType

  override fun resolve(context: PsiElement?): PsiElement? = GoPsiImplUtil.resolve(this, context)

  override fun resolve(state: ResolveState?): PsiElement? = GoPsiImplUtil.resolve(this, state)

  override fun contextlessResolve(): PsiElement? = GoPsiImplUtil.contextlessResolve(this)

  override fun getPresentationText(): String = GoPsiImplUtil.getPresentationText(this)

  /**
   * Already instantiated, so it returns itself instead of wrapping a second time.
   */
  override fun toInstantiated(): GoInstantiatedType<*> = this

  override fun unwrapInstantiation(): GoType = generic

  /**
   * Wraps this wrapper in turn. It takes the other element's substitution but keeps this wrapper's
   * own instantiation context.
   */
  override fun withInstantiation(instantiatedElement: GoInstantiatedElement<*>)
    = GoInstantiatedTypeFactory.create(this, instantiatedElement.substitution, instantiationContext)

  override fun shouldGoDeeper(): Boolean = generic.shouldGoDeeper()

  companion object {

    @JvmStatic
    fun createTrivial(type: GoType): GoInstantiatedType<*>
      = if (type is GoInstantiatedType<*>) type else GoInstantiatedType(type, GoSubstitution.EMPTY, type)

    // Instantiates a type reference with the given substitution, or returns it unchanged when nothing is substituted
    fun createFromTypeReference(type: GoType, substitution: GoSubstitution, context: PsiElement): GoType {
      // This precondition is only checked when JVM assertions are enabled.
      assert(type.typeReferenceExpression != null)

      // Smart-casts the type so the PsiElement-based helpers below accept it. This throws
      // ClassCastException if the GoType is not a PsiElement.
      type as PsiElement
      when (substitution) {
        is GoSelfRecursiveSubstitution -> {
          // Under a self-recursive substitution, a type that does not refer to type parameters in
          // this context needs no wrapper.
          if (!refersToTypeParameters(type, context)) return type
          val genericElement = unwrapInstantiatedElement<GoType>(type)
          return GoInstantiatedType(genericElement, GoSelfRecursiveSubstitution, unwrapInstantiationRecursively(context))
        }
        else -> {
          // Narrows the incoming parameters to this type. A null result means nothing is
          // substituted, so the original type is returned.
          val newSubstitution: GoSubstitution? = calcSubstitution(type, substitution.params, context)
          return when {
            newSubstitution === null -> type
            // A computed substitution that counts as self-recursive is replaced by the
            // GoSelfRecursiveSubstitution value, so both branches build the same kind of wrapper.
            isSelfRecursiveInstantiation(newSubstitution) -> {
              val genericElement = unwrapInstantiatedElement<GoType>(type)
              GoInstantiatedType(genericElement, GoSelfRecursiveSubstitution, unwrapInstantiationRecursively(context))
            }
            else -> {
              val genericElement = unwrapInstantiatedElement<GoType>(type)
              GoInstantiatedType(genericElement, newSubstitution, unwrapInstantiationRecursively(context))
            }
          }
        }
      }
    }
  }
}
