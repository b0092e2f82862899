/*
 * Registers reference providers for Go string literals. Server endpoint patterns get path
 * providers marked as declarations. Client endpoint patterns and the client URL field get
 * non-declaration path providers. Authority, MIME type, header name and HTTP method patterns each
 * get their own provider. A web-address provider is registered for every Go string literal.
 */
package com.selradex.microservices.references

import com.selradex.microservices.declarations.HttpMethodResolution
import com.selradex.microservices.declarations.goAuthorityDeclarationPattern
import com.selradex.microservices.declarations.goClientUrlFieldPattern
import com.selradex.microservices.declarations.goGroupedClientEndpointDeclarationPatterns
import com.selradex.microservices.declarations.goGroupedEndpointDeclarationPatterns
import com.selradex.microservices.declarations.goHeaderNameDeclarationPattern
import com.selradex.microservices.declarations.goHttpMethodDeclarationPattern
import com.selradex.microservices.declarations.goMimeTypeDeclarationPattern
import com.selradex.psi.GoStringLiteral
import com.intellij.patterns.PlatformPatterns
import com.intellij.psi.PsiReferenceContributor
import com.intellij.psi.PsiReferenceRegistrar

internal class GoUrlReferenceContributor : PsiReferenceContributor() {
  override fun registerReferenceProviders(registrar: PsiReferenceRegistrar) {
    // Each grouped pattern gets its own provider instance, so that provider parses endpoints with
    // the HTTP method resolution paired with its pattern.
    for ((httpMethod, pattern) in goGroupedEndpointDeclarationPatterns) {
      registrar.registerReferenceProvider(pattern, GoUrlPathReferenceProvider(httpMethod, isDeclaration = true))
    }
    for ((httpMethod, pattern) in goGroupedClientEndpointDeclarationPatterns) {
      registrar.registerReferenceProvider(pattern, GoUrlPathReferenceProvider(httpMethod, isDeclaration = false))
    }
    // A client URL field carries no HTTP method, so the resolution is Unresolved.
    registrar.registerReferenceProvider(goClientUrlFieldPattern, GoUrlPathReferenceProvider(HttpMethodResolution.Unresolved, isDeclaration = false))
    registrar.registerReferenceProvider(goAuthorityDeclarationPattern, GoUrlAuthorityReferenceProvider())
    registrar.registerReferenceProvider(goMimeTypeDeclarationPattern, GoMimeTypeReferenceProvider())
    registrar.registerReferenceProvider(goHeaderNameDeclarationPattern, GoHeaderNameReferenceProvider())
    registrar.registerReferenceProvider(goHttpMethodDeclarationPattern, GoHttpMethodReferenceProvider())
    // This pattern matches any Go string literal, so web references are added alongside whatever
    // the narrower patterns above contribute.
    registrar.registerReferenceProvider(
      PlatformPatterns.psiElement(GoStringLiteral::class.java),
      GoWebReferenceContributor())
  }
}
