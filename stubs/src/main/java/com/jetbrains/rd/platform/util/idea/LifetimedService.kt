// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.util.idea

import com.intellij.openapi.Disposable
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** A service whose [serviceLifetime] ends when the service is disposed. */
abstract class LifetimedService : Disposable {
  private val definition = LifetimeDefinition()

  val serviceLifetime: Lifetime get() = definition

  override fun dispose() {
    definition.terminate()
  }
}
