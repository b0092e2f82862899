/*
 * Presents one named field of a struct field declaration as seen through a generic substitution.
 * Its identifier comes from the wrapped definition. Its type and its declaration come from the
 * parent GoInstantiatedFieldDeclaration given at creation, so every definition built for one
 * declaration shares that declaration's substituted type. create follows the same three-way choice
 * as the declaration factory and passes the parent unchanged into each wrapper it builds.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoFieldDeclaration
import com.selradex.psi.GoFieldDefinition
import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.stubs.GoFieldDefinitionStub
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

/**
 * You should use [create] method to instantiate new elements of this class to avoid WO instantiation:
 * 1. Self-recursive substitution optimization.
 * 2. Unwrapping previous instantiation layers.
 */
internal class GoInstantiatedFieldDefinition private constructor(
    generic: GoFieldDefinition,
    substitution: GoSubstitution,
    instantiationContext: PsiElement,
    private val parent: GoInstantiatedFieldDeclaration
) : GoInstantiatedNamedElement<GoFieldDefinition, GoFieldDefinitionStub>(
    generic,
    substitution,
    instantiationContext
), GoFieldDefinition {

    /**
     * The identifier is not substituted; it is the generic definition's own element.
     */
    override fun getIdentifier(): PsiElement = generic.identifier
    /**
     * The resolve state is ignored: the type is always the parent declaration's type, which may be
     * null.
     */
    override fun getGoTypeInner(context: ResolveState?): GoType? = findSiblingType()
    override fun findSiblingType(): GoType? = parent.type

    /**
     * Returns the parent wrapper, not the generic declaration, so navigating up from this field
     * stays in the instantiated view.
     */
    override fun getDeclaration(): GoFieldDeclaration = parent

    companion object {
        fun create(
            definition: GoFieldDefinition,
            substitution: GoSubstitution,
            instantiationContext: PsiElement,
            parent: GoInstantiatedFieldDeclaration
        ): GoFieldDefinition {
            val instantiated: GoFieldDefinition
            when {
                // With a self-recursive substitution, a wrapper is built only if
                // refersToTypeParameters holds for this definition and context. Otherwise the
                // input definition is returned and the parent argument goes unused.
                substitution is GoSelfRecursiveSubstitution -> {
                    instantiated = if (refersToTypeParameters(definition, instantiationContext)) {
                        // If the input is already a wrapper, its generic element is taken so that
                        // layers do not stack. The cast throws ClassCastException when that
                        // element is not a GoFieldDefinition.
                        val genericElement = if (definition is GoInstantiatedElement<*>) {
                            val unwrappedGeneric = definition.generic
                            assert(unwrappedGeneric is GoFieldDefinition) {
                                "Instantiated element is expected to wrap ${GoFieldDefinition::class.simpleName}, but it wraps ${unwrappedGeneric::class.simpleName}"
                            }
                            unwrappedGeneric as GoFieldDefinition
                        } else definition
                        GoInstantiatedFieldDefinition(
                            genericElement,
                            GoSelfRecursiveSubstitution,
                            unwrapInstantiationRecursively(instantiationContext),
                            parent
                        )
                    } else {
                        definition
                    }
                }
                else -> {
                    // For any other substitution, a fresh one is computed from the definition, the
                    // params of the incoming substitution and the context.
                    val newSubstitution = calcSubstitution(definition, substitution.params, instantiationContext)
                    instantiated = when {
                        // Null means there is nothing to substitute, so the definition is returned
                        // as is and is not tied to the parent.
                        newSubstitution == null -> definition
                        // A self-recursive result is replaced by the shared
                        // GoSelfRecursiveSubstitution object before wrapping.
                        isSelfRecursiveInstantiation(newSubstitution) -> {
                            val genericElement = if (definition is GoInstantiatedElement<*>) {
                                val unwrappedGeneric = definition.generic
                                assert(unwrappedGeneric is GoFieldDefinition) {
                                    "Instantiated element is expected to wrap ${GoFieldDefinition::class.simpleName}, but it wraps ${unwrappedGeneric::class.simpleName}"
                                }
                                unwrappedGeneric as GoFieldDefinition
                            } else definition
                            GoInstantiatedFieldDefinition(
                                genericElement,
                                GoSelfRecursiveSubstitution,
                                unwrapInstantiationRecursively(instantiationContext),
                                parent
                            )
                        }
                        else -> {
                            val genericElement = if (definition is GoInstantiatedElement<*>) {
                                val unwrappedGeneric = definition.generic
                                assert(unwrappedGeneric is GoFieldDefinition) {
                                    "Instantiated element is expected to wrap ${GoFieldDefinition::class.simpleName}, but it wraps ${unwrappedGeneric::class.simpleName}"
                                }
                                unwrappedGeneric as GoFieldDefinition
                            } else definition
                            // The general case keeps the computed substitution and the same parent
                            // that the declaration passed in.
                            GoInstantiatedFieldDefinition(
                                genericElement,
                                newSubstitution,
                                unwrapInstantiationRecursively(instantiationContext),
                                parent
                            )
                        }
                    }
                }
            }
            return instantiated
        }
    }
}
