/*
 * Presents a generic constraint element as instantiated under a substitution, by instantiating
 * each of its constraint terms. The term list is built through the instantiated delegate, which
 * passes every term to GoInstantiatedConstraintTerm.create together with the substitution and
 * context. Construction happens only through create(), which returns the input unchanged when no
 * substitution applies. It stores the self-recursive marker when the computed substitution is
 * self-recursive, and otherwise wraps the unwrapped element with the new substitution.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoConstraintElem
import com.selradex.psi.GoConstraintTerm
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement
import com.intellij.psi.stubs.EmptyStub

class GoInstantiatedConstraintElem private constructor(
  generic: GoConstraintElem,
  substitution: GoSubstitution,
  instantiationContext: PsiElement,
) : GoInstantiatedStubbedElement<GoConstraintElem, EmptyStub<GoConstraintElem>>(generic, substitution, instantiationContext),
    GoConstraintElem {

  /**
   * Each term is instantiated through its own factory, so terms get the same unwrap and
   * self-recursion handling that create() below applies to the element.
   */
  private val constraintTermListImpl: List<GoConstraintTerm> by instantiated(
    generic.constraintTermList,
    { elem, subst, context -> GoInstantiatedConstraintTerm.create(elem, subst, context) }
  )

  override fun getConstraintTermList(): List<GoConstraintTerm> = constraintTermListImpl

  companion object {

    fun create(
      constraintElem: GoConstraintElem,
      substitution: GoSubstitution,
      context: PsiElement,
    ): GoConstraintElem {
      var element: GoConstraintElem = constraintElem

      // Unwraps exactly one level: an instantiated wrapper yields its generic node, which must be
      // a GoConstraintElem, and any other element comes back as passed.
      fun unwrap(e: PsiElement): PsiElement {
        if (e is GoInstantiatedElement<*>) {
          val g = e.generic
          assert(g is GoConstraintElem) {
            "Instantiated element is expected to wrap ${GoConstraintElem::class.simpleName}, " +
            "but it wraps ${g::class.simpleName}"
          }
          return g as GoConstraintElem
        }
        return e
      }

      // Self-recursive case: skip recalculation, keep the given substitution, and return elements
      // unchanged when they do not refer to type parameters in this context.
      if (substitution is GoSelfRecursiveSubstitution) {
        if (!GoInstantiatedElement.refersToTypeParameters(element, context)) return element
        return GoInstantiatedConstraintElem(unwrap(element) as GoConstraintElem, substitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
      }

      // The substitution is computed from the element, the incoming parameters and the context,
      // and a null result leaves the element unwrapped.
      val newSubstitution = GoInstantiatedElement.calcSubstitution(element, substitution.params, context) ?: return element

      if (GoInstantiatedElement.isSelfRecursiveInstantiation(newSubstitution)) {
        // self-recursive instantiation: reuse the self-recursive substitution instead of `newSubstitution`
        return GoInstantiatedConstraintElem(unwrap(element) as GoConstraintElem, GoSelfRecursiveSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
      }

      return GoInstantiatedConstraintElem(unwrap(element) as GoConstraintElem, newSubstitution, GoInstantiatedElement.unwrapInstantiationRecursively(context))
    }
  }
}
