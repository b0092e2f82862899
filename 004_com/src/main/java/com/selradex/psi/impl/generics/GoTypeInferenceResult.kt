/*
 * Pairs a type-parameter substitution with a flag telling whether inference succeeded.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoTypeParamDefinition

data class GoTypeInferenceResult(
    val substitution: Map<GoTypeParamDefinition, GoTypeArgument>,
    val ok: Boolean
) {
    fun filterSubstitution(typeParamDefinitions: Collection<GoTypeParamDefinition>): GoTypeInferenceResult {
        // Parameters missing from the substitution are dropped, and the ok flag is kept unchanged.
        val newSubstitution = typeParamDefinitions.mapNotNull { typeParam ->
            substitution[typeParam]?.let { arg -> typeParam to arg }
        }.toMap()
        return GoTypeInferenceResult(newSubstitution, ok)
    }
}
