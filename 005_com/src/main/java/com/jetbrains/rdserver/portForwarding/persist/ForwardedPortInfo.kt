package com.jetbrains.rdserver.portForwarding.persist

/** A direct (host to guest) forwarded port as it is kept between sessions. */
data class ForwardedPortInfo(
  var hostPort: Int = 0,
  var name: String? = null,
  var description: String? = null,
  var labels: MutableSet<String> = mutableSetOf(),
)
