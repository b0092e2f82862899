// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

interface EndpointsModuleEntity {
  val name: String
}
