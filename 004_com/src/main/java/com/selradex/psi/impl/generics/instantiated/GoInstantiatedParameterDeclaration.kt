/*
 * Gives a parameter declaration, a list of parameter names that share one type, as it appears
 * under a generic instantiation. Its factory follows the same branches as the one for parameter
 * definitions. It returns the original declaration when no wrapper is needed. Otherwise it wraps
 * the unwrapped generic declaration with either the self-recursive object or the computed
 * substitution. Definitions and type are instantiated through property delegates, and the
 * triple-dot token and variadic flag are forwarded unchanged.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoParameterDeclaration
import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.stubs.GoParameterDeclarationStub
import com.intellij.psi.PsiElement

class GoInstantiatedParameterDeclaration private constructor(
    declaration: GoParameterDeclaration, substitution: GoSubstitution, context: PsiElement,
) : GoInstantiatedStubbedElement<GoParameterDeclaration, GoParameterDeclarationStub>(declaration, substitution, context),
    GoParameterDeclaration {

  companion object {
    fun create(
        declaration: GoParameterDeclaration, substitution: GoSubstitution, context: PsiElement,
    ): GoParameterDeclaration = when (substitution) {
      is GoSelfRecursiveSubstitution -> {
        // A declaration with no reference to type parameters needs no wrapper under a
        // self-recursive substitution.
        if (!refersToTypeParameters(declaration, context)) {
          declaration
        } else {
          GoInstantiatedParameterDeclaration(
              unwrapInstantiatedElement<GoParameterDeclaration>(declaration), GoSelfRecursiveSubstitution,
              unwrapInstantiationRecursively(context)
          )
        }
      }
      else -> {
        val calculateSubstitution = calcSubstitution(declaration, substitution.params, context)
        when {
          // No substitution could be computed, so the generic declaration is returned unchanged.
          calculateSubstitution == null -> declaration
          isSelfRecursiveInstantiation(calculateSubstitution) -> GoInstantiatedParameterDeclaration(
              unwrapInstantiatedElement<GoParameterDeclaration>(declaration), GoSelfRecursiveSubstitution,
              unwrapInstantiationRecursively(context)
          )
          else -> GoInstantiatedParameterDeclaration(
              unwrapInstantiatedElement<GoParameterDeclaration>(declaration), calculateSubstitution,
              unwrapInstantiationRecursively(context)
          )
        }
      }
    }
  }

  /**
   * Each definition is created with this instance as its parent, so a wrapped definition reads its
   * sibling type from this declaration's getType.
   */
  private val paramDefinitionListImpl: List<GoParamDefinition> by instantiated(generic.paramDefinitionList) { p, s, c ->
    GoInstantiatedParamDefinition.create(p, s, c, this)
  }

  /**
   * The delegate is given the generic declaration's type, which may be null.
   */
  private val typeImpl: GoType? by maybeInstantiated(generic.type)

  override fun getParamDefinitionList(): List<GoParamDefinition> = paramDefinitionListImpl

  override fun getType(): GoType? = typeImpl

  override fun getTripleDot(): PsiElement? = generic.tripleDot

  override fun isVariadic(): Boolean = generic.isVariadic
}
