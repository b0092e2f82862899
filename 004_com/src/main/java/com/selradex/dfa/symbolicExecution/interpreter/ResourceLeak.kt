/*
 * Pairs a resource type with a Go call expression, function name and type name.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.psi.GoCallExpr

data class ResourceLeak(
    val resourceType: ResourceType,
    val callExpr: GoCallExpr,
    val functionName: String,
    val typeName: String
)
