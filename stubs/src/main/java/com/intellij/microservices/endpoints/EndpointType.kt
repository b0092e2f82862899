// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

data class EndpointType(val id: String, val localizedMessage: String = id)
