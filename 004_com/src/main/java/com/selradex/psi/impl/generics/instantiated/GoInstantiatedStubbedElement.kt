/*
 * Lets instantiated generic elements satisfy the stub-based PSI interface while never exposing
 * stub data, because both stub accessors return null.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement
import com.intellij.psi.StubBasedPsiElement
import com.intellij.psi.stubs.IStubElementType
import com.intellij.psi.stubs.StubElement

abstract class GoInstantiatedStubbedElement<T : PsiElement, S : StubElement<*>>(generic: T,
                                                                                substitution: GoSubstitution,
                                                                                instantiationContext: PsiElement)
  : GoInstantiatedElement<T>(generic, substitution, instantiationContext), StubBasedPsiElement<S> {
  /**
   * Returns null rather than the generic's element type, so the instantiated copy claims no stub
   * element type.
   */
  override fun getElementType(): IStubElementType<out StubElement<*>, *>? = null
  /**
   * Always null: the element never carries a stub of its own.
   */
  override fun getStub(): S? = null
}
