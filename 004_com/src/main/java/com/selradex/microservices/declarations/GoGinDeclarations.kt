/*
 * Tables of gin RouterGroup methods that register endpoints, gin Engine.Run and RunTLS calls whose
 * first argument is inspected, and RouterGroup.Handle as the call whose argument gives the HTTP
 * method. Also a check that an element comes from the gin import path.
 */
package com.selradex.microservices.declarations

import com.selradex.util.GoUtil
import com.intellij.psi.PsiElement

/**
 * Every gin endpoint targets RouterGroup, and a null argumentIndex becomes 0.
 */
private fun ginEndpoint(
    methodName: String,
    argumentIndex: Int? = null,
    httpMethod: HttpMethodResolution = HttpMethodResolution.Unresolved
): GoEndpointDeclaration {
    return GoEndpointDeclaration(GoQualifiedName.Method("github.com/gin-gonic/gin", "gin", "RouterGroup", methodName), argumentIndex ?: 0, httpMethod)
}

/**
 * Handle reads argument 1 and takes the method from argument 0. Each verb-named method carries its
 * fixed method.
 */
internal val goGinEndpointDeclarations = listOf(
    ginEndpoint("Handle", 1, HttpMethodResolution.FromArgument(0)),
    ginEndpoint("GET", httpMethod = HttpMethodResolution.Static("GET")),
    ginEndpoint("POST", httpMethod = HttpMethodResolution.Static("POST")),
    ginEndpoint("DELETE", httpMethod = HttpMethodResolution.Static("DELETE")),
    ginEndpoint("PATCH", httpMethod = HttpMethodResolution.Static("PATCH")),
    ginEndpoint("PUT", httpMethod = HttpMethodResolution.Static("PUT")),
    ginEndpoint("OPTIONS", httpMethod = HttpMethodResolution.Static("OPTIONS")),
    ginEndpoint("HEAD", httpMethod = HttpMethodResolution.Static("HEAD")),
)

/**
 * Both use the default argument index 0.
 */
internal val goGinAuthorityFunctionDeclarations = listOf(
    GoArgumentBasedDeclaration(GoQualifiedName.Method("github.com/gin-gonic/gin", "gin", "Engine", "Run")),
    GoArgumentBasedDeclaration(GoQualifiedName.Method("github.com/gin-gonic/gin", "gin", "Engine", "RunTLS"))
)

internal val goGinHttpMethodDeclarations = listOf(
    GoArgumentBasedDeclaration(GoQualifiedName.Method("github.com/gin-gonic/gin", "gin", "RouterGroup", "Handle"))
)

/**
 * Exact match against the single gin import path.
 */
internal fun isInGinPackage(psi: PsiElement) = GoUtil.getImportPath(psi, psi.context) == "github.com/gin-gonic/gin"
