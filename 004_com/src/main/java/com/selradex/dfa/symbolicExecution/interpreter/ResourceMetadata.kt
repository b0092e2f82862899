/*
 * Holds one resource's ResourceType, its Go call expression, function and type names, and an
 * optional error index.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.psi.GoCallExpr

internal data class ResourceMetadata(val resourceType: ResourceType,
                                     val callExpr: GoCallExpr,
                                     val functionName: String,
                                     val typeName: String,
                                     val errorIndex: Int?)
