// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlResolveRequest
import com.intellij.microservices.url.UrlResolverFactory
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.PsiPolyVariantReferenceBase
import com.intellij.psi.PsiReference
import com.intellij.psi.ResolveResult
import com.intellij.psi.util.PartiallyKnownString

/**
 * Puts URL path references into an element: the URL is read from the element's partly known string, and each path
 * segment gets a reference to the path up to it. A declaration's segments refer to the declaration; other segments
 * resolve through the registered URL resolvers.
 */
class UrlPathReferenceInjector<S> private constructor(
  private val parser: UrlPksParser,
  private val toPks: (S) -> PartiallyKnownString?,
  private val rootContextFactory: (S) -> UrlPathContext,
) {
  fun withDefaultRootContextProviderFactory(factory: (S) -> UrlPathContext): UrlPathReferenceInjector<S> =
    UrlPathReferenceInjector(parser, toPks, factory)

  fun buildReferences(element: S): References = References(element)

  fun buildAbsoluteOrRelativeReferences(element: S, host: PsiElement): Array<PsiReference> = buildReferences(element).forPsiElement(host)

  inner class References(private val element: S) {
    /** The references, put into the host element at the ranges the string's known text has there. */
    fun forPsiElement(host: PsiElement): Array<PsiReference> {
      val pks = toPks(element) ?: return PsiReference.EMPTY_ARRAY
      val text = pks.valueIfKnown ?: return PsiReference.EMPTY_ARRAY
      val range = pks.rangeInElement ?: return PsiReference.EMPTY_ARRAY
      val parsed = parser.parseUrlPath(pks)
      val pathText = parsed.urlPath.segments.joinToString("/")
      val pathStart = text.lastIndexOf(pathText).takeIf { it >= 0 } ?: return PsiReference.EMPTY_ARRAY
      val context = rootContextFactory(element)
      val references = mutableListOf<PsiReference>()
      var offset = range.startOffset + pathStart
      val segments = parsed.urlPath.segments
      for ((index, segment) in segments.withIndex()) {
        if (segment.isNotEmpty()) {
          references.add(UrlPathReference(host, TextRange(offset, offset + segment.length), context, UrlPath(segments.subList(0, index + 1))))
        }
        offset += segment.length + 1
      }
      return references.toTypedArray()
    }
  }

  /** A reference from a URL path segment to what serves the path up to it. */
  class UrlPathReference(element: PsiElement, range: TextRange, val context: UrlPathContext, val path: UrlPath)
    : PsiPolyVariantReferenceBase<PsiElement>(element, range, true) {
    override fun multiResolve(incompleteCode: Boolean): Array<ResolveResult> {
      if (context.isDeclaration) return PsiElementResolveResult.createResults(element)
      val project = element.project
      // a path written with a leading slash is asked for without its empty first segment
      val requestPath = path.chopLeadingEmptyBlock() ?: path
      val targets = RESOLVER_FACTORIES.extensionList.mapNotNull { it.forProject(project) }.flatMap { resolver ->
        val methods = context.methods.ifEmpty { setOf(null) }
        methods.flatMap { method -> resolver.resolve(UrlResolveRequest(null, null, requestPath, method)) }
      }
      return PsiElementResolveResult.createResults(targets.mapNotNull { it.resolveToPsiElement() })
    }

    /** The segments that follow this path's parent in the paths the registered resolvers know. */
    override fun getVariants(): Array<Any> {
      val parent = (path.chopLeadingEmptyBlock() ?: path).segments.dropLast(1)
      return RESOLVER_FACTORIES.extensionList.mapNotNull { it.forProject(element.project) }.flatMap { it.getVariants() }
        .map { (it.path.chopLeadingEmptyBlock() ?: it.path).segments }
        .filter { it.size > parent.size && it.subList(0, parent.size) == parent && it[parent.size].isNotEmpty() }
        .map { it[parent.size] }.distinct().toTypedArray()
    }
  }

  companion object {
    private val RESOLVER_FACTORIES = ExtensionPointName.create<UrlResolverFactory>("com.intellij.microservices.urlResolverFactory")

    @JvmStatic
    fun <S> forPartialStringFrom(parser: UrlPksParser, toPks: (S) -> PartiallyKnownString?): UrlPathReferenceInjector<S> =
      UrlPathReferenceInjector(parser, toPks) { UrlPathContext.emptyRoot() }
  }
}
