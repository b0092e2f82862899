// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.url.references

import com.intellij.microservices.url.UrlPath

/** The path without its first segment when that is empty (a path written with a leading slash); null when nothing is left. */
fun UrlPath.chopLeadingEmptyBlock(): UrlPath? {
  val rest = if (segments.firstOrNull() == "") segments.drop(1) else segments
  return if (rest.isEmpty()) null else UrlPath(rest)
}
