/*
 * Adds to the argument-based declaration how the endpoint's HTTP method is resolved, unresolved by
 * default.
 */
package com.selradex.microservices.declarations

internal class GoEndpointDeclaration(
    override val qualifiedName: GoQualifiedName,
    override val argumentIndex: Int = 0,
    val httpMethod: HttpMethodResolution = HttpMethodResolution.Unresolved
) : GoArgumentBasedDeclaration(qualifiedName, argumentIndex)
