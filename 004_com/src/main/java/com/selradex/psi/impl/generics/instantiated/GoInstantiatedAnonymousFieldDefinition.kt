/*
 * Presents a generic anonymous field definition as seen under a type-parameter substitution. The
 * companion factory either returns the definition unchanged or wraps the unwrapped definition with
 * a substitution and the recursively unwrapped context. The wrapper forwards the identifier to the
 * generic definition and instantiates only the type and the type reference expression.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoAnonymousFieldDefinition
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.stubs.GoAnonymousFieldDefinitionStub
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

class GoInstantiatedAnonymousFieldDefinition
private constructor(generic: GoAnonymousFieldDefinition, substitution: GoSubstitution, instantiationContext: PsiElement) :
  GoInstantiatedNamedElement<GoAnonymousFieldDefinition, GoAnonymousFieldDefinitionStub>(generic, substitution, instantiationContext),
  GoAnonymousFieldDefinition {

  // Built from the generic's type through the `instantiated()` delegate, whereas the type
  // reference expression below goes through `maybeInstantiated()`.
  private val typeImpl by generic.type.instantiated()

  // Passes this wrapper, not the generic definition, to the shared routine.
  override fun getGoTypeInner(context: ResolveState?): GoType = GoPsiImplUtil.getGoTypeInner(this, context)

  override fun getType() = typeImpl

  override fun getTypeReferenceExpression() = generic.typeReferenceExpression.maybeInstantiated()

  override fun getIdentifier(): PsiElement? = generic.identifier

  // Always null for the wrapper, whatever the generic definition would return.
  override fun findSiblingType(): GoType? = null

  companion object {

    fun create(
      definition: GoAnonymousFieldDefinition,
      substitution: GoSubstitution,
      instantiationContext: PsiElement
    ): GoAnonymousFieldDefinition = with(GoInstantiatedElement) {
      when (substitution) {
        is GoSelfRecursiveSubstitution -> when {
          // Wraps only when the definition refers to the context's type parameters; otherwise the
          // definition is returned as is.
          definition.refersToTypeParameters(instantiationContext) ->
            GoInstantiatedAnonymousFieldDefinition(definition.unwrapInstantiatedElement(), GoSelfRecursiveSubstitution,
                                                   instantiationContext.unwrapInstantiationRecursively())

          else -> definition
        }
        else -> {
          // Derives a substitution for this definition from the incoming params and the context.
          val moreInstantiatedSubstitution = definition.calcSubstitution(substitution.params, instantiationContext)
          when {
            // Null means nothing applies here, so no wrapper is created.
            moreInstantiatedSubstitution == null -> definition
            // A self-recursive result is replaced by the shared GoSelfRecursiveSubstitution
            // object.
            moreInstantiatedSubstitution.isSelfRecursiveInstantiation() ->
              GoInstantiatedAnonymousFieldDefinition(definition.unwrapInstantiatedElement(), GoSelfRecursiveSubstitution,
                                                     instantiationContext.unwrapInstantiationRecursively())

            else -> GoInstantiatedAnonymousFieldDefinition(definition.unwrapInstantiatedElement(), moreInstantiatedSubstitution,
                                                           instantiationContext.unwrapInstantiationRecursively())
          }
        }
      }
    }
  }
}
