/*
 * Ways an HTTP method is resolved: unknown, a fixed string, the URL pattern, an argument index, or
 * a chained method name.
 */
package com.selradex.microservices.declarations

sealed class HttpMethodResolution {
    object Unresolved : HttpMethodResolution()
    data class Static(val httpMethod: String) : HttpMethodResolution()
    object FromUrlPattern : HttpMethodResolution()
    data class FromArgument(val index: Int) : HttpMethodResolution()
    data class FromChainedMethod(val methodName: String) : HttpMethodResolution()
}
