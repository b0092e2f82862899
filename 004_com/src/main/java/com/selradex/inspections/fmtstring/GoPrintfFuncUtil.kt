/*
 * Decides whether a Go function or method declaration looks Printf-like by checking its name and
 * its last two parameters, and if so gives the index of the format string parameter. The overloads
 * that take a call reference first resolve it to a declaration and yield null or false when it
 * resolves to anything else. The boolean helpers only test whether that index is non-null.
 */
package com.selradex.inspections.fmtstring

import com.selradex.psi.GoArrayOrSliceType
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoTypeUtil

fun isPrintfFunc(functionDeclaration: GoNamedSignatureOwner): Boolean {
    return computeIndex(functionDeclaration) != null
}


fun isPrintfFunc(callReference: GoReferenceExpression): Boolean {
    return computeIndex(callReference) != null
}

fun computeIndex(callReference: GoReferenceExpression): Int? {
    return (callReference.resolve() as? GoNamedSignatureOwner)?.let { computeIndex(it) }
}

/**
 * A func is Printf-like if
 * 1. Its name ends with "f"
 * 2. Its penultimate argument is a string.
 * 3. Its final argument is ...interface{}.
 *
 * @return index of the format string if the condition above holds, null otherwise.
 */
fun computeIndex(functionDeclaration: GoNamedSignatureOwner): Int? {
    val functionName = functionDeclaration.name ?: return null
    if (!functionName.endsWith('f')) {
        return null
    }

    // A missing signature or parameter list ends the check with null, just as a failed test does.
    val functionParameters = functionDeclaration.signature?.parameters?.definitionList ?: return null
    if (functionParameters.size < 2) {
        return null
    }
    // With (format string, args ...interface{}) the index is 0; with (w, format string, args
    // ...interface{}) it is 1.
    val fmtStringIdx = functionParameters.size - 2

    val fmtStringCandidateType = functionParameters[fmtStringIdx].getGoType(null) ?: return null
    if (!GoTypeUtil.isString(fmtStringCandidateType, functionDeclaration)) {
        return null
    }

    val argumentCandidate = functionParameters[fmtStringIdx + 1]
    if (!argumentCandidate.isVariadic) {
        return null
    }
    // A variadic parameter's Go type is a slice, so its element type is taken and resolved to its
    // underlying type; a named type whose underlying type is the empty interface therefore also
    // passes.
    val argumentCandidateType = (argumentCandidate.getGoType(null) as? GoArrayOrSliceType)
        ?.type
        ?.getUnderlyingType(functionDeclaration)
        ?: return null
    if (!(argumentCandidateType is GoInterfaceType && GoTypeUtil.isEmptyInterface(argumentCandidateType))) {
        return null
    }
    return fmtStringIdx
}
