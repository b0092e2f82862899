/*
 * Wraps a generic Go function result so that its parameters and type are seen through a
 * type-parameter substitution. The two properties are delegated through maybeInstantiated, while
 * the parentheses come straight from the generic element. The companion create either returns the
 * input unchanged or builds a wrapper around the unwrapped generic result. The instantiation
 * context is always unwrapped recursively.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoParameters
import com.selradex.psi.GoResult
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement
import com.selradex.stubs.GoResultStub

/**
 * The constructor is private, so every instance comes from create, which decides whether wrapping
 * is needed at all.
 */
class GoInstantiatedResult private constructor(generic: GoResult, substitution: GoSubstitution, instantiationContext: PsiElement)
  : GoInstantiatedStubbedElement<GoResult, GoResultStub>(generic, substitution, instantiationContext), GoResult {
  /**
   * Parameters are rebuilt through the GoInstantiatedParameters factory. The type uses the plain
   * maybeInstantiated form.
   */
  private val parametersImpl: GoParameters? by maybeInstantiated(generic.parameters, GoInstantiatedParameters.Companion::create)
  private val typeImpl: GoType? by maybeInstantiated(generic.type)

  /**
   * Passing this rather than generic means calls made on the argument dispatch to the overrides
   * here.
   */
  override fun isVoid(): Boolean = GoPsiImplUtil.isVoid(this as GoResult)
  override fun getParameters(): GoParameters? = parametersImpl
  override fun getType(): GoType? = typeImpl
  override fun getLparen(): PsiElement? = generic.lparen
  override fun getRparen(): PsiElement? = generic.rparen

  companion object {
    fun create(result: GoResult, substitution: GoSubstitution, context: PsiElement): GoResult {
      return when {
        // A self-recursive substitution is wrapped only when the result refers to type parameters
        // of the context. Otherwise the input is returned as is.
        substitution is GoSelfRecursiveSubstitution -> {
          if (refersToTypeParameters(result, context)) {
            // An already-instantiated result is unwrapped to its generic so that wrappers never
            // nest. If the wrapped element is not a GoResult, the assert fails, or the cast throws
            // when assertions are off.
            val genericResult = if (result is GoInstantiatedElement<*>) {
              val generic = result.generic
              assert(generic is GoResult) {
                "Instantiated element is expected to wrap ${GoResult::class.simpleName}, but it wraps ${generic::class.simpleName}"
              }
              generic as GoResult
            }
            else {
              result
            }
            GoInstantiatedResult(genericResult, GoSelfRecursiveSubstitution, unwrapInstantiationRecursively(context))
          }
          else {
            result
          }
        }
        else -> {
          // A null substitution means nothing applies, so the original result is returned.
          val newSubstitution = calcSubstitution(result, substitution.params, context)
          when {
            newSubstitution == null -> {
              result
            }
            // A self-recursive outcome uses the shared GoSelfRecursiveSubstitution instead of
            // newSubstitution.
            isSelfRecursiveInstantiation(newSubstitution) -> {
              val genericResult = if (result is GoInstantiatedElement<*>) {
                val generic = result.generic
                assert(generic is GoResult) {
                  "Instantiated element is expected to wrap ${GoResult::class.simpleName}, but it wraps ${generic::class.simpleName}"
                }
                generic as GoResult
              }
              else {
                result
              }
              GoInstantiatedResult(genericResult, GoSelfRecursiveSubstitution, unwrapInstantiationRecursively(context))
            }
            else -> {
              val genericResult = if (result is GoInstantiatedElement<*>) {
                val generic = result.generic
                assert(generic is GoResult) {
                  "Instantiated element is expected to wrap ${GoResult::class.simpleName}, but it wraps ${generic::class.simpleName}"
                }
                generic as GoResult
              }
              else {
                result
              }
              GoInstantiatedResult(genericResult, newSubstitution, unwrapInstantiationRecursively(context))
            }
          }
        }
      }
    }
  }
}
