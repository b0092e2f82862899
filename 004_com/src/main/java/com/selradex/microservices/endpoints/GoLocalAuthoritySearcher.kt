/*
 * Walks Go PSI and collects server authorities from string literals that match
 * goAuthorityDeclarationPattern. They are normalised and deduplicated in first-seen order. After
 * the walk, getAuthorities returns them.
 */
package com.selradex.microservices.endpoints

import com.selradex.microservices.declarations.goAuthorityDeclarationPattern
import com.selradex.psi.GoRecursiveVisitor
import com.selradex.psi.GoStringLiteral
import com.intellij.microservices.url.Authority
import com.intellij.microservices.url.HttpUrlResolver
import com.intellij.openapi.progress.ProgressManager

internal class GoLocalAuthoritySearcher : GoRecursiveVisitor() {
  private val rawAuthorities = linkedSetOf<Authority>()

  /**
   * If no authority was found, it falls back to HttpUrlResolver.HTTP_AUTHORITY instead of
   * returning an empty list.
   */
  fun getAuthorities(): List<Authority> = rawAuthorities.takeIf { it.isNotEmpty() }?.toList() ?: HttpUrlResolver.HTTP_AUTHORITY

  override fun visitStringLiteral(stringLiteral: GoStringLiteral) {
    ProgressManager.checkCanceled()

    if (!goAuthorityDeclarationPattern.accepts(stringLiteral)) {
      return
    }
    val rawAuthority = stringLiteral.decodedText

    val authority = transformOrSkipAuthority(rawAuthority) ?: return

    rawAuthorities.add(authority)

  }

  private fun transformOrSkipAuthority(rawAuthority: String): Authority? {
    // An empty string or ":http" becomes "localhost:80". A value matching portOnlyPattern gets
    // "localhost" prepended, so ":8080" would give "localhost:8080" if that pattern accepts it. A
    // value matching neither pattern is dropped.
    val transformedRawAuthority =
      if (rawAuthority.isEmpty() || rawAuthority == ":http") "localhost:80"
      else if (rawAuthority.matches(fullAuthorityPattern)) rawAuthority
      else if (rawAuthority.matches(portOnlyPattern)) "localhost$rawAuthority"
      else null

    return transformedRawAuthority
      ?.removePrefix("http://")
      ?.removePrefix("https://")
      // just skip cases like ":kubernetes"
      ?.let {
          Authority.Exact(it)
      }
  }
}
