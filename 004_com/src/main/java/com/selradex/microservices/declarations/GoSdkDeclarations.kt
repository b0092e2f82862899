/*
 * Catalogues the Go standard-library HTTP APIs as declarations: server handler registrations,
 * client calls, URL and authority fields, listen functions, and calls that carry a MIME type,
 * header name or HTTP method. Each endpoint entry pairs a qualified name with an argument index
 * and an HttpMethodResolution, which is FromUrlPattern for handler registrations, Static for fixed
 * client verbs, FromArgument for request constructors and Unresolved for url.Parse and
 * url.ParseRequestURI. The indexes follow Go's parameter order: http.NewRequest(method, url, body)
 * takes its URL from index 1 and its method from index 0, while NewRequestWithContext shifts both
 * by one because its context comes first. Likewise, http.Post and Client.Post put the content type
 * at index 1, which the MIME type list uses. Most net/http endpoint entries are built through the
 * two private helpers below, while the net/url entries construct GoEndpointDeclaration directly.
 */
package com.selradex.microservices.declarations

/**
 * SDK definitions for HTTP endpoints.
 */
internal val goSdkEndpointDeclarations = listOf(
    httpEndpointFunction(
        functionName = "Handle",
        httpMethod = HttpMethodResolution.FromUrlPattern
    ),
    httpEndpointFunction(
        functionName = "HandleFunc",
        httpMethod = HttpMethodResolution.FromUrlPattern
    ),
    httpEndpointMethod(
        receiverTypeName = "ServeMux",
        methodName = "Handle",
        httpMethod = HttpMethodResolution.FromUrlPattern
    ),
    httpEndpointMethod(
        receiverTypeName = "ServeMux",
        methodName = "HandleFunc",
        httpMethod = HttpMethodResolution.FromUrlPattern
    )
)

/**
 * SDK definitions for HTTP client calls: net/http and net/url
 */
internal val goSdkClientEndpointDeclarations = listOf(
    // net/http
    httpEndpointFunction(
        functionName = "Get",
        httpMethod = HttpMethodResolution.Static("GET")
    ),
    httpEndpointFunction(
        functionName = "Head",
        httpMethod = HttpMethodResolution.Static("HEAD")
    ),
    httpEndpointFunction(
        functionName = "Post",
        httpMethod = HttpMethodResolution.Static("POST")
    ),
    httpEndpointFunction(
        functionName = "PostForm",
        httpMethod = HttpMethodResolution.Static("POST")
    ),
    httpEndpointFunction(
        functionName = "NewRequest",
        argumentIndex = 1,
        httpMethod = HttpMethodResolution.FromArgument(0)
    ),
    httpEndpointFunction(
        functionName = "NewRequestWithContext",
        argumentIndex = 2,
        httpMethod = HttpMethodResolution.FromArgument(1)
    ),
    httpEndpointMethod(
        receiverTypeName = "Client",
        methodName = "Get",
        httpMethod = HttpMethodResolution.Static("GET")
    ),
    httpEndpointMethod(
        receiverTypeName = "Client",
        methodName = "Head",
        httpMethod = HttpMethodResolution.Static("HEAD")
    ),
    httpEndpointMethod(
        receiverTypeName = "Client",
        methodName = "Post",
        httpMethod = HttpMethodResolution.Static("POST")
    ),
    httpEndpointMethod(
        receiverTypeName = "Client",
        methodName = "PostForm",
        httpMethod = HttpMethodResolution.Static("POST")
        ),
    // net/url
    GoEndpointDeclaration(
        qualifiedName = GoQualifiedName.Function("net/url", "url", "Parse"),
        httpMethod = HttpMethodResolution.Unresolved
    ),
    GoEndpointDeclaration(
        qualifiedName = GoQualifiedName.Function("net/url", "url", "ParseRequestURI"),
        httpMethod = HttpMethodResolution.Unresolved
    )
)

/**
 * Field sources for HTTP client call URLs
 */
internal val goSdkClientUrlFields = listOf(
    GoQualifiedName.Field("net/url", "url", "URL", "Path"),
    GoQualifiedName.Field("net/url", "url", "URL", "RawPath")
)

/**
 * Authority sources: server listen functions
 */
internal val goSdkAuthorityFunctionDeclarations = listOf(
    GoArgumentBasedDeclaration(
        qualifiedName = GoQualifiedName.Function("net/http", "http", "ListenAndServe")
    ),
    GoArgumentBasedDeclaration(
        qualifiedName = GoQualifiedName.Function("net/http", "http", "ListenAndServeTLS")
    )
)

/**
 * Authority sources: fields
 */
internal val goSdkAuthorityFields = listOf(
    GoQualifiedName.Field("net/http", "http", "Server", "Addr"),
    GoQualifiedName.Field("net/url", "url", "URL", "Host"),
    GoQualifiedName.Field("net/http", "http", "Request", "Host")
)

/**
 * Mime type sources for HTTP
 */
internal val goSdkMimeTypeDeclarations = listOf(
    GoArgumentBasedDeclaration(
        qualifiedName = GoQualifiedName.Function("net/http", "http", "Post"),
        argumentIndex = 1
    ),
    GoArgumentBasedDeclaration(
        qualifiedName = GoQualifiedName.Method("net/http", "http", "Client", "Post"),
        argumentIndex = 1
    )
)

/**
 * HTTP header name sources
 */
internal val goSdkHeaderNameDeclarations = listOf(
    GoArgumentBasedDeclaration(
        qualifiedName = GoQualifiedName.Method("net/http", "http", "Header", "Get")
    ),
    GoArgumentBasedDeclaration(
        qualifiedName = GoQualifiedName.Method("net/http", "http", "Header", "Set")
    ),
    GoArgumentBasedDeclaration(
        qualifiedName = GoQualifiedName.Method("net/http", "http", "Header", "Add")
    ),
    GoArgumentBasedDeclaration(
        qualifiedName = GoQualifiedName.Method("net/http", "http", "Header", "Del")
    )
)

/**
 * HTTP Method sources
 */
internal val goSdkHttpMethodDeclarations = listOf(
    GoArgumentBasedDeclaration(
        qualifiedName = GoQualifiedName.Function("net/http", "http", "NewRequest")
    ),
    GoArgumentBasedDeclaration(
        qualifiedName = GoQualifiedName.Function("net/http", "http", "NewRequestWithContext"),
        argumentIndex = 1
    )
)

/**
 * Builds an endpoint declaration for a package-level function, with "net/http" as its import path
 * and "http" as its package name. A null argumentIndex becomes 0, so entries such as Get or Handle
 * that omit it point at the first argument, which is the URL or pattern in those Go signatures.
 * NewRequest overrides this by passing 1. When no httpMethod is given, the result uses Unresolved,
 * but every caller in this file passes one explicitly.
 */
private fun httpEndpointFunction(
    functionName: String,
    argumentIndex: Int? = null,
    httpMethod: HttpMethodResolution = HttpMethodResolution.Unresolved
): GoEndpointDeclaration =
    GoEndpointDeclaration(
        qualifiedName = GoQualifiedName.Function(
            importPath = "net/http",
            packageName = "http",
            functionName = functionName
        ),
        argumentIndex = argumentIndex ?: 0,
        httpMethod = httpMethod
    )

/**
 * Same construction as the function helper, but it wraps the name in GoQualifiedName.Method so the
 * receiver type (ServeMux or Client here) is part of the match. That distinguishes, for example, a
 * Client.Get call from the package-level http.Get. The argumentIndex defaults to 0 in the same
 * way, and none of the entries in this file override it.
 */
private fun httpEndpointMethod(
    receiverTypeName: String,
    methodName: String,
    argumentIndex: Int? = null,
    httpMethod: HttpMethodResolution = HttpMethodResolution.Unresolved
): GoEndpointDeclaration =
    GoEndpointDeclaration(
        qualifiedName = GoQualifiedName.Method(
            importPath = "net/http",
            packageName = "http",
            receiverTypeName = receiverTypeName,
            functionName = methodName
        ),
        argumentIndex = argumentIndex ?: 0,
        httpMethod = httpMethod
    )
