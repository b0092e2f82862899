package com.jetbrains.rdserver.portForwarding.persist

/** A reverse (guest to host) forwarded port as it is kept between sessions. */
data class ReverseForwardedPortInfo(
  var clientPort: Int = 0,
  var hostPort: Int? = null,
  var name: String? = null,
  var description: String? = null,
  var labels: MutableSet<String> = mutableSetOf(),
)
