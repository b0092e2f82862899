// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url

import com.intellij.microservices.url.references.UrlPathContext
import com.intellij.microservices.url.references.UrlPksParser
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PartiallyKnownString

abstract class FrameworkUrlPathSpecification {
  abstract val parser: UrlPksParser
  abstract fun getUrlPathContext(declaration: PsiElement): UrlPathContext

  /** The path of a URL read with this specification's parser; no text gives the empty path. */
  fun parsePath(url: String?): UrlPath =
    if (url == null) UrlPath.EMPTY else parser.parseUrlPath(PartiallyKnownString(url)).urlPath
}
