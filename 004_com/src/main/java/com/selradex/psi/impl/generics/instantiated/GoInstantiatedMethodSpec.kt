/*
 * Wraps a Go method spec so that its signature, type arguments and type reference are seen with
 * type arguments substituted. The companion's create either returns the spec unchanged or wraps
 * its unwrapped generic form with a self-recursive or derived substitution. Substituted parts come
 * from delegates over the generic's parts. Identifier and name are read from the generic
 * unchanged. Type computation is handed to GoPsiImplUtil with this wrapper, so it works through
 * the overridden accessors.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoSignature
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeArguments
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.stubs.GoMethodSpecStub
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

@Suppress("FunctionName")
class GoInstantiatedMethodSpec private constructor(
  generic: GoMethodSpec,
  substitution: GoSubstitution,
  instantiationContext: PsiElement
) : GoInstantiatedNamedElement<GoMethodSpec, GoMethodSpecStub>(generic, substitution, instantiationContext), GoMethodSpec {
  companion object {
    // Returns the method spec itself when there is nothing to substitute, otherwise wraps its generic form.
    fun create(methodSpec: GoMethodSpec, substitution: GoSubstitution, context: PsiElement): GoMethodSpec =
      when (substitution) {
        is GoSelfRecursiveSubstitution -> {
          // With a self-recursive substitution, wrapping is only needed when the spec refers to
          // type parameters for this context.
          if (GoInstantiatedElement.refersToTypeParameters(methodSpec, context))
            GoInstantiatedMethodSpec(
              GoInstantiatedElement.unwrapInstantiatedElement(methodSpec),
              GoSelfRecursiveSubstitution,
              GoInstantiatedElement.unwrapInstantiationRecursively(context),
            )
          else methodSpec
        }
        else -> {
          // A null derived substitution means the spec needs no change and is returned as is.
          val substitution1 = GoInstantiatedElement.calcSubstitution(methodSpec, substitution.params, context)
          when {
            substitution1 == null -> methodSpec
            // A self-recursive result is replaced by the shared marker object rather than kept as
            // derived.
            GoInstantiatedElement.isSelfRecursiveInstantiation(substitution1) ->
              GoInstantiatedMethodSpec(
                GoInstantiatedElement.unwrapInstantiatedElement(methodSpec),
                GoSelfRecursiveSubstitution,
                GoInstantiatedElement.unwrapInstantiationRecursively(context),
              )
            else -> GoInstantiatedMethodSpec(
              GoInstantiatedElement.unwrapInstantiatedElement(methodSpec),
              substitution1,
              GoInstantiatedElement.unwrapInstantiationRecursively(context),
            )
          }
        }
      }
  }

  /**
   * The generic signature is nullable, so it goes through maybeInstantiated with
   * GoInstantiatedSignature's create.
   */
  private val signatureImpl: GoSignature? by maybeInstantiated(
    generic.signature,
    GoInstantiatedSignature.Companion::create,
  )

  /**
   * Type arguments are nullable too and are handled the same way, using
   * GoInstantiatedTypeArguments' create.
   */
  private val typeArgumentsImpl: GoTypeArguments? by maybeInstantiated(
    generic.typeArguments,
    GoInstantiatedTypeArguments.Companion::create,
  )

  override fun getSignature(): GoSignature? = signatureImpl
  override fun getTypeArguments(): GoTypeArguments? = typeArgumentsImpl

  /**
   * Identifier and name hold no types, so substitution does not touch them.
   */
  override fun getIdentifier(): PsiElement? = generic.identifier
  override fun getName(): String? = generic.name

  /**
   * Unlike signature and type arguments, the type reference is passed to the one-argument
   * maybeInstantiated on every call instead of being held in a delegated property.
   */
  override fun getTypeReferenceExpression(): GoTypeReferenceExpression? = maybeInstantiated(generic.typeReferenceExpression)

  /**
   * Passing this wrapper instead of generic means any part the helper reads through the interface
   * comes from the overrides above.
   */
  override fun getGoTypeInner(context: ResolveState?): GoType = GoPsiImplUtil.getGoTypeInner(this, context)

  /**
   * Always null here, whatever the generic spec would report.
   */
  override fun findSiblingType(): GoType? = null
}
