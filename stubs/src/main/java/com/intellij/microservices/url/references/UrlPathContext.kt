// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath

/** What a URL path in code is taken to mean: schemes, authorities, methods and the path so far. */
class UrlPathContext private constructor(
  val schemes: List<String>,
  val authorities: Set<String>,
  val methods: Set<String>,
  val paths: List<UrlPath>,
  val isDeclaration: Boolean,
) {
  fun withAuthorities(authorities: Collection<String>): UrlPathContext =
    UrlPathContext(schemes, authorities.toSet(), methods, paths, isDeclaration)

  fun withMethods(methods: Collection<String>): UrlPathContext =
    UrlPathContext(schemes, authorities, methods.toSet(), paths, isDeclaration)

  fun subContext(path: UrlPath): UrlPathContext =
    UrlPathContext(schemes, authorities, methods, paths + path, isDeclaration)

  fun withoutLastAppendedText(): UrlPathContext =
    UrlPathContext(schemes, authorities, methods, paths.dropLast(1), isDeclaration)

  fun withDeclarationFlag(isDeclaration: Boolean): UrlPathContext =
    UrlPathContext(schemes, authorities, methods, paths, isDeclaration)

  companion object {
    @JvmStatic
    fun emptyRoot(): UrlPathContext = UrlPathContext(emptyList(), emptySet(), emptySet(), emptyList(), false)

    @JvmStatic
    fun supportingSchemes(schemes: List<String>): UrlPathContext = UrlPathContext(schemes, emptySet(), emptySet(), emptyList(), false)
  }
}
