// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

object EndpointTypes {
  @JvmField
  val HTTP_SERVER_TYPE: EndpointType = EndpointType("HTTP-Server")
}
