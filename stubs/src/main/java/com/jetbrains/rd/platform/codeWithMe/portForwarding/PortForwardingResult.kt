// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.portForwarding

/** The outcome of a request to forward a port. */
sealed class PortForwardingResult {
  class Success(val port: ForwardedPort) : PortForwardingResult()

  sealed class Error(val message: String) : PortForwardingResult()

  class PortAlreadyForwarded(val portNumber: Int) : Error("Port $portNumber is already forwarded")

  class CyclicForwardingError(val portNumber: Int) : Error("Forwarding port $portNumber would make a cycle")

  class PortOutOfValidRange(val portNumber: Int, val validRange: IntRange) :
    Error("Port $portNumber is out of the valid range $validRange")

  class DeclinedByUsers(val portNumber: Int) : Error("Forwarding of port $portNumber was declined")
}
