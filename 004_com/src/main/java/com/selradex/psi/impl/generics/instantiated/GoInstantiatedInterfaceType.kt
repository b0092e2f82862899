/*
 * Presents a generic interface type with a substitution applied. Its method specs and constraint
 * elements are wrapped in instantiated counterparts through the instantiated delegate, while the
 * keyword and braces are taken unchanged from the generic. Method queries go to shared utilities
 * that are given this instance. Instances are made only through the companion create, which passes
 * the private constructor to GoInstantiatedElement.create.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoConstraintElem
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

/**
 * Interface type whose method specs and constraint elements are seen through a substitution; the
 * keyword and braces come from the generic.
 */
class GoInstantiatedInterfaceType private constructor(generic: GoInterfaceType,
                                                      substitution: GoSubstitution,
                                                      instantiationContext: PsiElement)
  : GoInstantiatedType<GoInterfaceType>(generic, substitution, instantiationContext), GoInterfaceType {

  /**
   * Each generic spec is mapped through GoInstantiatedMethodSpec.create, so signatures read here
   * are seen through the substitution.
   */
  private val methodSpecListImpl: List<GoMethodSpec> by instantiated(generic.methodSpecList, GoInstantiatedMethodSpec.Companion::create)
  private val constraintElemListImpl: List<GoConstraintElem> by instantiated(generic.constraintElemList, GoInstantiatedConstraintElem.Companion::create)

  override fun getConstraintElemList(): List<GoConstraintElem> = constraintElemListImpl
  override fun getMethodSpecList(): List<GoMethodSpec> = methodSpecListImpl
  override fun getInterface(): PsiElement = generic.`interface`
  override fun getLbrace(): PsiElement? = generic.lbrace
  override fun getRbrace(): PsiElement? = generic.rbrace
  /**
   * Passing this rather than generic makes the utility walk the substituted spec lists.
   */
  override fun getMethods(): List<GoMethodSpec> = GoPsiImplUtil.getMethods(this)
  override fun getAllMethods(): List<GoMethodSpec> = GoTypeUtil.getAllInterfaceMethods(this)
  override fun getBaseTypesReferences(): List<GoTypeReferenceExpression> = GoPsiImplUtil.getBaseTypesReferences(this)

  companion object {
    fun create(type: GoInterfaceType, substitution: GoSubstitution, context: PsiElement): GoInterfaceType =
      GoInstantiatedElement.create(type, substitution, context, ::GoInstantiatedInterfaceType)
  }
}
