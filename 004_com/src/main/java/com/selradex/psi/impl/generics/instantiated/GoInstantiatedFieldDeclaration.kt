/*
 * Presents a struct field declaration as seen through a generic substitution: its type, its
 * anonymous field and its named field definitions come back substituted, while its tag comes
 * straight from the wrapped element. The constructor is private, so callers must go through
 * create. create returns the input itself when no wrapping is needed. Otherwise it builds one
 * wrapper around the innermost generic element, with an unwrapped context. Named field definitions
 * are built with this object as their parent, so their types are read back from this declaration's
 * substituted type.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoAnonymousFieldDefinition
import com.selradex.psi.GoFieldDeclaration
import com.selradex.psi.GoFieldDefinition
import com.selradex.psi.GoTag
import com.selradex.psi.GoType
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.stubs.GoFieldDeclarationStub
import com.intellij.psi.PsiElement

/**
 * You should use [create] method to instantiate new elements of this class to avoid WO instantiation:
 * 1. Self-recursive substitution optimization.
 * 2. Unwrapping previous instantiation layers.
 */
internal class GoInstantiatedFieldDeclaration private constructor(
    generic: GoFieldDeclaration,
    substitution: GoSubstitution,
    instantiationContext: PsiElement
) : GoInstantiatedStubbedElement<GoFieldDeclaration, GoFieldDeclarationStub>(
    generic,
    substitution,
    instantiationContext
), GoFieldDeclaration {

    /**
     * Delegated property: the value comes from the delegate that maybeInstantiated builds from the
     * generic anonymous field definition, with GoInstantiatedAnonymousFieldDefinition.create as
     * the factory.
     */
    private val anonymousFieldDefinitionImpl by generic.anonymousFieldDefinition.maybeInstantiated(GoInstantiatedAnonymousFieldDefinition::create)
    /**
     * Each generic field definition is handed to the definition factory with this wrapper as
     * parent, so the definitions answer findSiblingType and getDeclaration from this object rather
     * than from the generic declaration.
     */
    private val fieldDefinitionListImpl by generic.fieldDefinitionList.instantiated { p, s, c -> GoInstantiatedFieldDefinition.create(p, s, c, this) }
    /**
     * This is the value that child field definitions return from findSiblingType and
     * getGoTypeInner.
     */
    private val typeImpl by generic.type.maybeInstantiated()

    override fun getAnonymousFieldDefinition(): GoAnonymousFieldDefinition? = anonymousFieldDefinitionImpl
    override fun getFieldDefinitionList(): List<GoFieldDefinition> = fieldDefinitionListImpl
    /**
     * Tag and tag text are not substituted; both are read straight from the generic declaration.
     */
    override fun getTag(): GoTag? = generic.tag
    override fun getType(): GoType? = typeImpl
    override fun getTagText(): String? = generic.tagText

    companion object {
        fun create(
            declaration: GoFieldDeclaration,
            substitution: GoSubstitution,
            context: PsiElement
        ): GoFieldDeclaration {
            val instantiated: GoFieldDeclaration
            when {
                // Self-recursive case: no new substitution is computed. A wrapper is built only
                // when refersToTypeParameters holds for this declaration and context; otherwise
                // the declaration is returned as is.
                substitution is GoSelfRecursiveSubstitution -> {
                    instantiated = if (refersToTypeParameters(declaration, context)) {
                        // Unwraps one layer, so wrapping an existing
                        // GoInstantiatedFieldDeclaration(g, s1, c1) gives a new wrapper around g
                        // instead of a wrapper around a wrapper. If the inner element is not a
                        // GoFieldDeclaration, the cast throws ClassCastException.
                        val genericElement = if (declaration is GoInstantiatedElement<*>) {
                            val unwrappedGeneric = declaration.generic
                            assert(unwrappedGeneric is GoFieldDeclaration) {
                                "Instantiated element is expected to wrap ${GoFieldDeclaration::class.simpleName}, but it wraps ${unwrappedGeneric::class.simpleName}"
                            }
                            unwrappedGeneric as GoFieldDeclaration
                        } else declaration
                        GoInstantiatedFieldDeclaration(
                            genericElement,
                            GoSelfRecursiveSubstitution,
                            unwrapInstantiationRecursively(context)
                        )
                    } else {
                        declaration
                    }
                }
                else -> {
                    // Any other substitution: a new one is computed from the declaration, the
                    // incoming params and the context, and the result picks one of three outcomes.
                    val newSubstitution = calcSubstitution(declaration, substitution.params, context)
                    instantiated = when {
                        // A null result means there is nothing to substitute, so the declaration
                        // is returned without a wrapper.
                        newSubstitution == null -> declaration
                        // A self-recursive result is replaced by the shared
                        // GoSelfRecursiveSubstitution object before wrapping.
                        isSelfRecursiveInstantiation(newSubstitution) -> {
                            val genericElement = if (declaration is GoInstantiatedElement<*>) {
                                val unwrappedGeneric = declaration.generic
                                assert(unwrappedGeneric is GoFieldDeclaration) {
                                    "Instantiated element is expected to wrap ${GoFieldDeclaration::class.simpleName}, but it wraps ${unwrappedGeneric::class.simpleName}"
                                }
                                unwrappedGeneric as GoFieldDeclaration
                            } else declaration
                            GoInstantiatedFieldDeclaration(
                                genericElement,
                                GoSelfRecursiveSubstitution,
                                unwrapInstantiationRecursively(context)
                            )
                        }
                        else -> {
                            val genericElement = if (declaration is GoInstantiatedElement<*>) {
                                val unwrappedGeneric = declaration.generic
                                assert(unwrappedGeneric is GoFieldDeclaration) {
                                    "Instantiated element is expected to wrap ${GoFieldDeclaration::class.simpleName}, but it wraps ${unwrappedGeneric::class.simpleName}"
                                }
                                unwrappedGeneric as GoFieldDeclaration
                            } else declaration
                            GoInstantiatedFieldDeclaration(
                                genericElement,
                                newSubstitution,
                                unwrapInstantiationRecursively(context)
                            )
                        }
                    }
                }
            }
            return instantiated
        }
    }
}
