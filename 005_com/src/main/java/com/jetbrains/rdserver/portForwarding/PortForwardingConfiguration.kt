package com.jetbrains.rdserver.portForwarding

/** Settings shared by the port forwarding code of the backend. */
object PortForwardingConfiguration {
  /** TCP port numbers that may be forwarded or exposed. */
  val validPortsRange: IntRange = 1..65535
}
