/*
 * Presents a generic Go function type with a substitution applied: the signature is passed through
 * maybeInstantiated with GoInstantiatedSignature.create, while getFunc returns the generic type's
 * element.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoSignature
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

class GoInstantiatedFunctionType private constructor(
  generic: GoFunctionType,
  substitution: GoSubstitution,
  instantiationContext: PsiElement
) : GoInstantiatedType<GoFunctionType>(generic, substitution, instantiationContext), GoFunctionType {

  private val signatureImpl: GoSignature? by maybeInstantiated(generic.signature, GoInstantiatedSignature.Companion::create)

  companion object {
    // The private constructor is passed to GoInstantiatedElement.create as the factory, so
    // instances are built only through this method.
    fun create(type: GoFunctionType, substitution: GoSubstitution, context: PsiElement): GoFunctionType {
      return GoInstantiatedElement.create(type, substitution, context, ::GoInstantiatedFunctionType)
    }
  }

  override fun getSignature(): GoSignature? {
    return signatureImpl
  }

  /**
   * The func element is taken unchanged from the generic type.
   */
  override fun getFunc(): PsiElement {
    return generic.func
  }
}
