// Stand-in for the host platform: only what this project calls.
package com.intellij.microservices.endpoints

import com.intellij.openapi.module.Module

class DefaultEndpointsModule(val module: Module) : EndpointsModuleEntity {
  override val name: String
    get() = module.name
}
