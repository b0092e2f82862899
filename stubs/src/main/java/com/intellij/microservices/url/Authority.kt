// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url

/** The host part of a URL: known text or a placeholder. */
sealed class Authority {
  data class Exact(val text: String) : Authority()
  object Placeholder : Authority()
}
