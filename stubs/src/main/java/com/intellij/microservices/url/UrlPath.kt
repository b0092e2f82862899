// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url

/** A URL path as its segments between slashes. */
data class UrlPath(val segments: List<String>) {
  /** Two paths fit when they have the same segments. */
  fun isCompatibleWith(other: UrlPath): Boolean = segments == other.segments

  fun getPresentation(): String = segments.joinToString("/")

  companion object {
    @JvmField
    val EMPTY: UrlPath = UrlPath(emptyList())

    /** The ways a requested path may be read: here only the path itself. */
    @JvmStatic
    fun combinations(path: UrlPath): Sequence<UrlPath> = sequenceOf(path)

    @JvmStatic
    fun fromExactString(text: String): UrlPath = UrlPath(text.split('/'))
  }
}
