/*
 * Adapts one GoEndpointData into a UrlTargetInfo. The URL string is parsed into a UrlPath, the
 * HTTP methods become a set, and authorities are looked up for the endpoint's file. The PSI is
 * kept behind a smart pointer so it can be resolved later.
 */
package com.selradex.microservices.endpoints

import com.selradex.psi.GoExpression
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.UrlConstants
import com.intellij.microservices.url.UrlPath
import com.intellij.microservices.url.UrlTargetInfo
import com.intellij.microservices.url.references.UrlPksParser
import com.intellij.microservices.url.references.chopLeadingEmptyBlock
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPsiElementPointer
import com.intellij.psi.util.PartiallyKnownString

class GoUrlTargetInfo(
  private val pointer: SmartPsiElementPointer<GoExpression>,
  override val path: UrlPath,
  override val methods: Set<String>,
  override val authorities: List<Authority>
): UrlTargetInfo {

  override val schemes: List<String> = UrlConstants.HTTP_SCHEMES

  /**
   * Returns null once the pointed-to expression can no longer be restored.
   */
  override fun resolveToPsiElement(): PsiElement? = pointer.element

  companion object {
    fun from(endpoint: GoEndpointData): GoUrlTargetInfo =
      GoUrlTargetInfo(
        pointer = endpoint.pointer,
        path = parseUrlPath(endpoint.url),
        methods = endpoint.httpMethods.toSet(),
        authorities = getOrComputeAuthorities(endpoint.sourcePsi?.containingFile)
      )

    /**
     * A null input, or a parse that leaves nothing after the leading empty block is chopped, gives
     * UrlPath.EMPTY.
     */
    private fun parseUrlPath(path: String?): UrlPath {
      if (path != null) {
        val chunks = urlPksParser.parseUrlPath(PartiallyKnownString(path))
        val urlPath = chunks.urlPath.chopLeadingEmptyBlock()

        if (urlPath != null) {
          return@parseUrlPath urlPath
        }
      }

      return UrlPath.EMPTY
    }

    private val urlPksParser = UrlPksParser(parseQueryParameters = false)
            .also {
              it.shouldHaveScheme = false
            }
  }

}
