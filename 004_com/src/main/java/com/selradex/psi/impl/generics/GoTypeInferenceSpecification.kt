/*
 * Collects the inputs of one function-call inference so that they can be passed to
 * runFunctionCallTypeInference together.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.intellij.psi.ResolveState

data class GoTypeInferenceSpecification(
    val typeParameters: List<GoTypeParamDefinition>,
    val substitution: Map<GoTypeParamDefinition, GoTypeArgument>,
    val parameters: List<GoType>,
    val arguments: List<GoType?>,
    val resolveState: ResolveState?,
    val isReverseTypeInferenceEnabled: Boolean
) {
    fun infer(): GoTypeInferenceResult? {
        // A call with no type parameters has nothing to infer, so null is returned instead of a
        // result.
        if (typeParameters.isEmpty()) return null
        return runFunctionCallTypeInference(
            typeParameters, substitution, parameters, arguments, resolveState, isReverseTypeInferenceEnabled
        )
    }
}
