/*
 * Turns a call's signature and arguments into parallel lists of types for type inference. Argument
 * and parameter lists are aligned by index, and type parameters are matched to type arguments by
 * position.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoExpression
import com.selradex.psi.GoSignature
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoTypeUtil
import com.intellij.psi.ResolveState

/**
 * Returns one entry per computed type; the entry is null for a nil argument, and the last entry is
 * unwrapped to its element type when the call is variadic.
 */
internal fun getArgumentTypes(arguments: List<GoTypeOwner?>, state: ResolveState?, isVariadic: Boolean): List<GoType?> {
    val types = GoTypeUtil.getTypesOfExpressions(arguments, state)
    return types.indices.map { index ->
        val argument = arguments.getOrNull(index)
        // if an expression is a nil identifier, then we think that the type of the expression is null
        val type = if (GoExpressionUtil.isNil(argument as? GoExpression)) null else types[index]
        if (isVariadic && index == types.size - 1) GoTypeUtil.unwrapVariadicArrayOrSliceType(type, true) else type
    }
}

internal fun getFormalParameterTypes(signature: GoSignature): List<GoType> {
    return signature.parameters.parameterDeclarationList.flatMap { p ->
        val type = p.type
        // Each declaration adds its type once per declared name, or once if it has no names, so
        // "a, b int" gives two int entries and a lone "string" gives one.
        generateSequence { type }.take(p.paramDefinitionList.size.coerceAtLeast(1))
    }
}

internal fun getParameterTypes(formalParameterTypes: List<GoType>, argumentTypes: List<GoType?>): List<GoType> {
    if (argumentTypes.isEmpty() || formalParameterTypes.isEmpty()) return emptyList()
    // With formal types [T, []T] and four arguments this gives [T, []T, []T, []T].
    return argumentTypes.indices.map { index ->
        // arguments beyond the formal list reuse the last parameter type
        val safeIndex = index.coerceAtMost(formalParameterTypes.size - 1)
        formalParameterTypes[safeIndex]
    }
}

internal fun makeSubstitution(
    typeParameters: List<GoTypeParamDefinition>,
    typeArgument: List<GoTypeArgument>
): Map<GoTypeParamDefinition, GoTypeArgument> {
    // zip stops at the shorter list, so extra parameters or arguments get no entry.
    return (typeParameters zip typeArgument).toMap()
}
