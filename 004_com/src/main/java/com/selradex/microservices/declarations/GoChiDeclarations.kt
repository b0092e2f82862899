/*
 * Tables of chi Mux methods that register URL endpoints, for both the original and the /v5 import
 * path, each with the way its HTTP method is resolved. Also the Mux.Method calls whose argument
 * carries the HTTP method, and a check that an element's import path is one of the two chi paths.
 */
package com.selradex.microservices.declarations

import com.selradex.util.GoUtil
import com.intellij.psi.PsiElement

/**
 * The version is appended to the import path, so "" gives github.com/go-chi/chi and "/v5" gives
 * github.com/go-chi/chi/v5.
 */
private fun chiEndpoint(
    version: String = "",
    methodName: String,
    argumentIndex: Int? = null,
    httpMethod: HttpMethodResolution = HttpMethodResolution.Unresolved
): GoEndpointDeclaration {
    // A null argumentIndex falls back to 0, the first call argument.
    return GoEndpointDeclaration(GoQualifiedName.Method("github.com/go-chi/chi${version}", "chi", "Mux", methodName), argumentIndex ?: 0, httpMethod)
}

/**
 * Handle and HandleFunc leave the HTTP method unresolved on the original path but resolve it from
 * the URL pattern on v5. Method reads argument 1 and takes the method from argument 0. The
 * verb-named methods carry a fixed method.
 */
internal val goChiEndpointDeclarations = listOf(
    chiEndpoint(methodName = "Handle"),
    chiEndpoint(methodName = "HandleFunc"),
    chiEndpoint(methodName = "Method", argumentIndex = 1, httpMethod = HttpMethodResolution.FromArgument(0)),
    chiEndpoint(methodName = "Connect", httpMethod = HttpMethodResolution.Static("CONNECT")),
    chiEndpoint(methodName = "Get", httpMethod = HttpMethodResolution.Static("GET")),
    chiEndpoint(methodName = "Delete", httpMethod = HttpMethodResolution.Static("DELETE")),
    chiEndpoint(methodName = "Head", httpMethod = HttpMethodResolution.Static("HEAD")),
    chiEndpoint(methodName = "Options", httpMethod = HttpMethodResolution.Static("OPTIONS")),
    chiEndpoint(methodName = "Patch", httpMethod = HttpMethodResolution.Static("PATCH")),
    chiEndpoint(methodName = "Post", httpMethod = HttpMethodResolution.Static("POST")),
    chiEndpoint(methodName = "Put", httpMethod = HttpMethodResolution.Static("PUT")),
    chiEndpoint(methodName = "Trace", httpMethod = HttpMethodResolution.Static("TRACE")),

    // Support chi v5 too
    chiEndpoint("/v5", "Handle", httpMethod = HttpMethodResolution.FromUrlPattern),
    chiEndpoint("/v5", "HandleFunc", httpMethod = HttpMethodResolution.FromUrlPattern),
    chiEndpoint("/v5", "Method", 1, httpMethod = HttpMethodResolution.FromArgument(0)),
    chiEndpoint("/v5", "Connect", httpMethod = HttpMethodResolution.Static("CONNECT")),
    chiEndpoint("/v5", "Get", httpMethod = HttpMethodResolution.Static("GET")),
    chiEndpoint("/v5", "Delete", httpMethod = HttpMethodResolution.Static("DELETE")),
    chiEndpoint("/v5", "Head", httpMethod = HttpMethodResolution.Static("HEAD")),
    chiEndpoint("/v5", "Options", httpMethod = HttpMethodResolution.Static("OPTIONS")),
    chiEndpoint("/v5", "Patch", httpMethod = HttpMethodResolution.Static("PATCH")),
    chiEndpoint("/v5", "Post", httpMethod = HttpMethodResolution.Static("POST")),
    chiEndpoint("/v5", "Put", httpMethod = HttpMethodResolution.Static("PUT")),
    chiEndpoint("/v5", "Trace", httpMethod = HttpMethodResolution.Static("TRACE")),
)

/**
 * These must match the paths chiEndpoint builds, because isInChiPackage compares exact strings
 * against this set.
 */
private val chiPackages = setOf("github.com/go-chi/chi", "github.com/go-chi/chi/v5")

/**
 * Both entries keep the default index 0, the argument FromArgument(0) reads the method from in the
 * endpoint table.
 */
internal val goChiHttpMethodDeclarations = listOf(
    GoArgumentBasedDeclaration(GoQualifiedName.Method("github.com/go-chi/chi", "chi", "Mux", "Method")),
    GoArgumentBasedDeclaration(GoQualifiedName.Method("github.com/go-chi/chi/v5", "chi", "Mux", "Method")),
)

/**
 * Resolves the import path of psi in its context through GoUtil. Any path other than the two in
 * chiPackages gives false.
 */
internal fun isInChiPackage(psi: PsiElement) = GoUtil.getImportPath(psi, psi.context) in chiPackages
