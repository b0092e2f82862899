// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.ex.ActionRuntimeRegistrar

/** Changes the registered actions once they are loaded. */
interface ActionConfigurationCustomizer {
  /** A customizer that works on the registered actions through the registrar. */
  interface LightCustomizeStrategy {
    suspend fun customize(actionRegistrar: ActionRuntimeRegistrar)
  }
}
