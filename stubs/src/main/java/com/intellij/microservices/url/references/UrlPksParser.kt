// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath
import com.intellij.psi.util.PartiallyKnownString

/** Reads a URL from a partly known string: its scheme, authority and path segments (the known text only). */
class UrlPksParser(val parseQueryParameters: Boolean = true) {
  var shouldHaveScheme: Boolean = true

  class ParsedPksUrl(val scheme: String?, val authority: String?, val urlPath: UrlPath)

  fun parseUrlPath(pks: PartiallyKnownString): ParsedPksUrl {
    var text = pks.valueIfKnown ?: pks.concatenationOfKnown
    if (!parseQueryParameters) text = text.substringBefore('?')
    var scheme: String? = null
    var authority: String? = null
    val schemeEnd = text.indexOf("://")
    if (schemeEnd >= 0) {
      scheme = text.substring(0, schemeEnd + 3)
      val rest = text.substring(schemeEnd + 3)
      val slash = rest.indexOf('/')
      authority = if (slash < 0) rest else rest.substring(0, slash)
      text = if (slash < 0) "" else rest.substring(slash)
    }
    else if (shouldHaveScheme) {
      return ParsedPksUrl(null, null, UrlPath.EMPTY)
    }
    return ParsedPksUrl(scheme, authority, UrlPath.fromExactString(text))
  }
}
