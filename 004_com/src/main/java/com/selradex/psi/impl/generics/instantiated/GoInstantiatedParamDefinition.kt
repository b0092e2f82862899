/*
 * Gives one parameter name as it appears under a generic instantiation. The factory decides
 * whether a wrapper is needed at all, and may return the original definition unchanged. A wrapper
 * always holds the unwrapped generic definition and the unwrapped context. It also holds its
 * owning instantiated declaration, which supplies the parameter's type, while identifier and
 * variadic flag come from the generic definition.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.stubs.GoParamDefinitionStub
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

class GoInstantiatedParamDefinition private constructor(
    paramDefinition: GoParamDefinition, substitution: GoSubstitution, instantiationContext: PsiElement,
    private val parent: GoInstantiatedParameterDeclaration
) : GoInstantiatedNamedElement<GoParamDefinition, GoParamDefinitionStub>(paramDefinition, substitution, instantiationContext),
    GoParamDefinition {

  companion object {
    /**
     * Returns GoParamDefinition rather than the wrapper type because several branches hand back
     * the input itself.
     */
    fun create(
        paramDefinition: GoParamDefinition,
        substitution: GoSubstitution,
        instantiationContext: PsiElement,
        parent: GoInstantiatedParameterDeclaration
    ): GoParamDefinition = when (substitution) {
      is GoSelfRecursiveSubstitution -> {
        // Under a self-recursive substitution, a definition that does not refer to type parameters
        // is returned as is.
        if (!refersToTypeParameters(paramDefinition, instantiationContext)) {
          paramDefinition
        } else {
          GoInstantiatedParamDefinition(
              unwrapInstantiatedElement<GoParamDefinition>(paramDefinition), GoSelfRecursiveSubstitution,
              unwrapInstantiationRecursively(instantiationContext), parent
          )
        }
      }

      else -> {
        // The substitution is recomputed from the caller's params for this specific definition and
        // context.
        val calculatedSubstitution = calcSubstitution(paramDefinition, substitution.params, instantiationContext)
        when {
          // No substitution applies, so no wrapper is built.
          calculatedSubstitution == null -> paramDefinition

          // A computed substitution that is self-recursive is replaced by the
          // GoSelfRecursiveSubstitution object.
          isSelfRecursiveInstantiation(calculatedSubstitution) ->
            GoInstantiatedParamDefinition(
                unwrapInstantiatedElement<GoParamDefinition>(paramDefinition), GoSelfRecursiveSubstitution,
                unwrapInstantiationRecursively(instantiationContext), parent
            )

          else -> GoInstantiatedParamDefinition(
              unwrapInstantiatedElement<GoParamDefinition>(paramDefinition), calculatedSubstitution,
              unwrapInstantiationRecursively(instantiationContext), parent
          )
        }
      }
    }
  }

  override fun getIdentifier(): PsiElement = generic.identifier

  override fun getGoTypeInner(context: ResolveState?): GoType? = GoPsiImplUtil.getGoTypeInner(this, context)

  /**
   * The sibling type is taken from the instantiated parent declaration, not from the generic one.
   */
  override fun findSiblingType(): GoType? = parent.type

  override fun isVariadic(): Boolean = generic.isVariadic
}
