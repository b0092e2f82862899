/*
 * Builds the URL path context for a Go endpoint string literal. The literal is parsed with the
 * stored HttpMethodResolution, and its path is placed under HTTP schemes and the file's exact
 * authorities. The parsed or default methods are then attached.
 */
package com.selradex.microservices.semantic

import com.selradex.microservices.declarations.HttpMethodResolution
import com.selradex.microservices.endpoints.getOrComputeAuthorities
import com.selradex.microservices.parsing.GoEndpointParser
import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.FrameworkUrlPathSpecification
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.microservices.url.references.UrlPksParser
import com.intellij.psi.PsiElement

internal class GoUrlPathSpecification(
  val httpMethodResolution: HttpMethodResolution
) : FrameworkUrlPathSpecification() {

  /**
   * No scheme is required when parsing, so a bare path such as /users is accepted.
   */
  override val parser: UrlPksParser = UrlPksParser().apply {
    shouldHaveScheme = false
  }

  override fun getUrlPathContext(declaration: PsiElement): UrlPathContext {
    if (declaration !is GoStringLiteral) return UrlPathContext.emptyRoot()

    val endpointDeclaration = GoEndpointParser.parse(declaration, httpMethodResolution)
    val urlPath = parsePath(endpointDeclaration.url)
    val goFile = declaration.containingFile

    // Only exact authorities are kept as text; other Authority kinds are dropped, and duplicates
    // collapse in the set.
    val authorities = getOrComputeAuthorities(goFile).mapNotNull { it as? Authority.Exact }.map(Authority.Exact::text).toSet()
    val urlPathContext = UrlPathContext.supportingSchemes(UrlConstants.HTTP_SCHEMES).withAuthorities(authorities).subContext(urlPath)

    // When the parser found no method, the endpoint matches every HTTP method rather than none.
    return if (endpointDeclaration.httpMethods.isNotEmpty()) {
      urlPathContext.withMethods(endpointDeclaration.httpMethods)
    }
    else {
      urlPathContext.withMethods(UrlConstants.HTTP_METHODS)
    }
  }
}
