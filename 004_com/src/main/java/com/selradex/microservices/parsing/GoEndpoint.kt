package com.selradex.microservices.parsing

/**
 * Represents an endpoint defined in Go.
 *
 * @property httpMethods The HTTP methods of the endpoint (e.g., GET, POST)
 * @property url The URL at which the endpoint is served
 */
data class GoEndpoint(
  val httpMethods: List<String> = emptyList(),
  val url: String? = null
) {
  /**
   * A null method yields an empty list rather than a list holding null, so an unrecognized method
   * reads as "no method known".
   */
  constructor(httpMethods: String?, httpUrl: String?) : this(
    httpMethods?.let(::listOf) ?: emptyList(), httpUrl
  )
}
