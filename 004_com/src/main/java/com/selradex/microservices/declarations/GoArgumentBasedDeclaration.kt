/*
 * A Go function or method, named by qualified name, plus the call argument index to inspect.
 */
package com.selradex.microservices.declarations

open class GoArgumentBasedDeclaration(open val qualifiedName: GoQualifiedName, open val argumentIndex: Int = 0)
