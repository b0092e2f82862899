/*
 * Builds URL path references for Go string literals matched by endpoint patterns. The parser reads
 * an endpoint from the literal using the provider's HTTP method resolution. That endpoint becomes
 * a partially known string over the end of the literal's value. The string goes to a URL path
 * injector whose root context comes from GoUrlPathSpecification. The isDeclaration flag marks that
 * context and also picks which injector call builds the references.
 */
package com.selradex.microservices.references

import com.selradex.microservices.declarations.HttpMethodResolution
import com.selradex.microservices.parsing.GoEndpointParser
import com.selradex.microservices.semantic.GoUrlPathSpecification
import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.references.UrlPathReferenceInjector
import com.intellij.openapi.util.TextRange
import com.intellij.psi.ElementManipulators
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.util.PartiallyKnownString
import com.intellij.util.ProcessingContext

internal class GoUrlPathReferenceProvider(
  private val httpMethodResolution: HttpMethodResolution,
  private val isDeclaration: Boolean,
) : PsiReferenceProvider() {

  private val specification = GoUrlPathSpecification(httpMethodResolution)
  private val injector = UrlPathReferenceInjector.forPartialStringFrom(specification.parser) { literal: GoStringLiteral ->
    toPartiallyKnownString(literal)
  }.withDefaultRootContextProviderFactory {
    specification.getUrlPathContext(it).withoutLastAppendedText().withDeclarationFlag(isDeclaration)
  }

  override fun getReferencesByElement(element: PsiElement, context: ProcessingContext): Array<PsiReference> {
    if (element !is GoStringLiteral) {
      return emptyArray()
    }
    return when {
      // Declaration references are built relative to the literal itself.
      isDeclaration -> injector.buildReferences(element).forPsiElement(element)
      else -> injector.buildAbsoluteOrRelativeReferences(element, element) // don't mark references as declaration
    }
  }

  private fun toPartiallyKnownString(element: GoStringLiteral): PartiallyKnownString? {
    val (_, endpoint) = GoEndpointParser.parse(element, httpMethodResolution)
    // With no endpoint the function returns null, so the injector builds nothing for this literal.
    endpoint ?: return null
    val rangeInElement = ElementManipulators.getValueTextRange(element)
    // The endpoint is taken as the trailing part of the value: if the value range ends at 10 and
    // the endpoint has 6 characters, the range is 4..10.
    val range = TextRange(rangeInElement.endOffset - endpoint.length, rangeInElement.endOffset)
    return PartiallyKnownString(endpoint, element, range)
  }
}
