// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url

/** A resolver of http URLs; a server that names no authority gets an unknown one. */
abstract class HttpUrlResolver : UrlResolver {
  companion object {
    @JvmField
    val HTTP_AUTHORITY: List<Authority> = listOf(Authority.Placeholder)
  }
}
