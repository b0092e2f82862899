/*
 * Gathers the type parameters, explicit type arguments, formal parameter types and call arguments
 * that generic type inference needs, then turns them into a GoTypeInferenceSpecification. The
 * companion factories fill the lists from a call, an index expression or nothing at all. Callers
 * may then add more entries or swap one argument before calling build. build pairs type parameters
 * with type arguments into a substitution and computes the argument and parameter types. When
 * reverse inference is on, it also adds the type parameters of generic function values passed as
 * arguments. The lists are changed in place, so later adds stay visible to build.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoFunctionType
import com.selradex.psi.GoIndexOrSliceExpr
import com.selradex.psi.GoSignature
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

class GoTypeInferenceSpecificationBuilder private constructor(
    private val original: PsiElement,
    private val typeParameters: MutableList<GoTypeParamDefinition>,
    private val typeArguments: MutableList<GoTypeArgument>,
    private val formalParameterTypes: MutableList<GoType>,
    private val arguments: MutableList<GoTypeOwner?>,
    private val isVariadic: Boolean,
) {
    /**
     * Copies each collection into a new mutable list so the builder can extend it, since the
     * factories pass read-only lists such as emptyList().
     */
    private constructor(
        original: PsiElement,
        typeParameters: Collection<GoTypeParamDefinition>,
        typeArguments: Collection<GoTypeArgument>,
        formalParameterTypes: Collection<GoType>,
        arguments: Collection<GoTypeOwner?>,
        isVariadic: Boolean,
    ) : this(
        original,
        typeParameters.toMutableList(),
        typeArguments.toMutableList(),
        formalParameterTypes.toMutableList(),
        arguments.toMutableList(),
        isVariadic
    )

    fun addTypeParameters(typeParameters: Collection<GoTypeParamDefinition>) = apply { this.typeParameters.addAll(typeParameters) }
    fun addTypeParameters(vararg typeParameters: GoTypeParamDefinition) = apply { this.typeParameters.addAll(typeParameters) }
    fun addTypeArguments(typeArguments: Collection<GoTypeArgument>) = apply { this.typeArguments.addAll(typeArguments) }
    fun addTypeArguments(vararg typeArguments: GoTypeArgument) = apply { this.typeArguments.addAll(typeArguments) }
    fun addParameters(parameters: List<GoType>) = apply { this.formalParameterTypes.addAll(parameters) }
    fun addParameters(vararg parameters: GoType) = apply { this.formalParameterTypes.addAll(parameters) }
    fun addArguments(arguments: Collection<GoTypeOwner>) = apply { this.arguments.addAll(arguments) }
    fun addArguments(vararg arguments: GoTypeOwner) = apply { this.arguments.addAll(arguments) }
    /**
     * Bare types are wrapped in GoTypeWrapper so they can sit beside argument expressions; a null
     * type stays null so later arguments keep their positions.
     */
    fun addArgumentTypes(arguments: Collection<GoType?>) = apply { this.arguments.addAll(arguments.map { it?.let { GoTypeWrapper(it) } }) }
    fun addArgumentTypes(vararg arguments: GoType?) = apply { this.arguments.addAll(arguments.map { it?.let { GoTypeWrapper(it) } }) }
    /**
     * indexOf matches by equals, so only the first equal argument is replaced and its position is
     * kept; if none matches, an error is logged and the list is unchanged.
     */
    fun replaceArgument(from: GoExpression, to: GoTypeOwner) = apply {
        val idx = arguments.indexOf(from)
        if (idx != -1) {
            arguments[idx] = to
        } else {
            LOG.error("Argument ${from.text} is not found")
        }
    }

    fun build(state: ResolveState?): GoTypeInferenceSpecification {
        // The substitution is copied into a mutable map because reverse inference below may add
        // bindings to it.
        val substitution = makeSubstitution(typeParameters, typeArguments).toMutableMap()

        val argumentTypes = getArgumentTypes(arguments, state, isVariadic)
        // Parameter types are computed from the argument types, so the argument types must be
        // resolved first.
        val parameterTypes = getParameterTypes(formalParameterTypes, argumentTypes)

        // reverse inference
        val isReverseTypeInferenceEnabled = isReverseTypeInferenceEnabled(original)
        if (isReverseTypeInferenceEnabled) {
            // zip pairs arguments with their types by position and stops at the shorter list. A
            // generic function type that is not yet instantiated adds its own type parameters so
            // inference can solve them too.
            arguments.zip(argumentTypes).forEach { (argument, argumentType) ->
                if (argumentType is GoFunctionType
                    && argumentType.isGeneric()
                    && argumentType !is GoInstantiatedType<*>
                ) {
                    val signature = argumentType.signature
                    val genericFunctionTypeParamDefinitions = GoPsiImplUtil.getTypeParamDefinitions(signature?.typeParameters)
                    typeParameters.addAll(genericFunctionTypeParamDefinitions)

                    // For an argument written like f[int], the explicit type arguments are bound
                    // to the function's type parameters by position; any extras on either side are
                    // dropped by zip.
                    if (argument is GoIndexOrSliceExpr) {
                        val typeArguments = getTypeArguments(argument)
                        substitution.putAll(genericFunctionTypeParamDefinitions.zip(typeArguments))
                    }
                }
            }
        }

        return GoTypeInferenceSpecification(
            typeParameters,
            substitution,
            parameterTypes,
            argumentTypes,
            state,
            isReverseTypeInferenceEnabled
        )
    }

    companion object {
        val LOG = Logger.getInstance(GoTypeInferenceSpecificationBuilder::class.java)

        @JvmStatic
        fun fromCall(callExpr: GoCallExpr, signature: GoSignature): GoTypeInferenceSpecificationBuilder {
            val typeParameters = GoPsiImplUtil.getTypeParamDefinitions(signature.typeParameters)
            val typeArguments = getExplicitTypeArgumentElements(callExpr)
            val parameterTypes = getFormalParameterTypes(signature)
            val arguments = callExpr.argumentList.expressionList
            val isVariadic = callExpr.argumentList.isVariadic
            return GoTypeInferenceSpecificationBuilder(
                callExpr, typeParameters, typeArguments, parameterTypes, arguments, isVariadic
            )
        }

        @JvmStatic
        fun fromIndexExpr(indexOrSliceExpr: GoIndexOrSliceExpr, signature: GoSignature): GoTypeInferenceSpecificationBuilder {
            // An index expression such as f[int] gives no formal parameters or arguments, so build
            // can only bind the type parameters to the explicit type arguments.
            val typeParamDefinitions = if (signature.typeParameters != null) {
                GoPsiImplUtil.getTypeParamDefinitions(signature.typeParameters) ?: emptyList()
            } else emptyList()
            val typeArguments = getTypeArguments(indexOrSliceExpr)
            return GoTypeInferenceSpecificationBuilder(
                indexOrSliceExpr, typeParamDefinitions, typeArguments, emptyList(), emptyList(), false
            )
        }

        @JvmStatic
        fun fromScratch(context: PsiElement): GoTypeInferenceSpecificationBuilder {
            // Starts with all lists empty, so the caller must add everything through the add
            // methods.
            return GoTypeInferenceSpecificationBuilder(context, emptyList(), emptyList(), emptyList(), emptyList(), false)
        }
    }
}
